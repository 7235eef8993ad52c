package com.renvivel.perfectlib;

/**
 * Singleton consumer that signals that the hand cam has started.
 */
final class HandCamStartConsumer implements RxFunctions.Consumer {
    private static final HandCamStartConsumer INSTANCE = new HandCamStartConsumer();

    private HandCamStartConsumer() {
    }

    public static RxFunctions.Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) throws Exception {
        // The emitted value is ignored. Only the arrival of the signal matters.
        HandCam.onHandCamStart();
    }
}
