/*
 * Consumer that reports a failed HandCam creation by passing the Throwable to the stored
 * CreateCallback's onFailure. It pairs with HandCamSuccessConsumer, which holds the same kind of
 * callback, to cover both outcomes of one subscription.
 */
package com.renvivel.perfectlib;

final class HandCamFailureConsumer implements io.reactivex.functions.Consumer {

    private final HandCam.CreateCallback callback;

    private HandCamFailureConsumer(HandCam.CreateCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(HandCam.CreateCallback callback) {
        return new HandCamFailureConsumer(callback);
    }

    @Override
    public final void accept(final Object throwable) {
        this.callback.onFailure((Throwable) throwable);
    }
}
