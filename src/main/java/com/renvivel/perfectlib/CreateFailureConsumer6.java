/*
 * Error Consumer that hands each received Throwable straight to onFailure of the captured
 * HandCam.CreateCallback2, without passing through any static handler.
 */
package com.renvivel.perfectlib;

final class CreateFailureConsumer6 implements io.reactivex.functions.Consumer {
    private final HandCam.CreateCallback2 callback;

    private CreateFailureConsumer6(HandCam.CreateCallback2 createCallback) {
        callback = createCallback;
    }

    public static io.reactivex.functions.Consumer create(HandCam.CreateCallback2 createCallback) {
        return new CreateFailureConsumer6(createCallback);
    }

    @Override
    public final void accept(Object error) {
        callback.onFailure((Throwable) error);
    }
}
