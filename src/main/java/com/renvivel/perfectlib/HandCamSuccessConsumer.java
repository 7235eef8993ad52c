/*
 * Consumer that passes a created HandCam to the stored CreateCallback's onSuccess. It is the
 * success half that pairs with HandCamFailureConsumer, so a single callback receives exactly one
 * outcome per subscription.
 */
package com.renvivel.perfectlib;

final class HandCamSuccessConsumer implements io.reactivex.functions.Consumer {

    private final HandCam.CreateCallback callback;

    private HandCamSuccessConsumer(HandCam.CreateCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(HandCam.CreateCallback callback) {
        return new HandCamSuccessConsumer(callback);
    }

    @Override
    public final void accept(final Object handCam) {
        this.callback.onSuccess((HandCam) handCam);
    }
}
