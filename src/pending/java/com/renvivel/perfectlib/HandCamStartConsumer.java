/*
 * Shared stateless Consumer that ignores the emitted value and calls HandCam.onHandCamStart, so
 * each emission triggers that handler once.
 */
package com.renvivel.perfectlib;

final class HandCamStartConsumer implements io.reactivex.functions.Consumer {
    private static final HandCamStartConsumer INSTANCE = new HandCamStartConsumer();

    private HandCamStartConsumer() {
    }

    public static io.reactivex.functions.Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) throws Exception {
        HandCam.onHandCamStart();
    }
}
