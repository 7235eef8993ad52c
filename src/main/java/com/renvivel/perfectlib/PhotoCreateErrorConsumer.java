/*
 * An RxJava consumer for the error path of creating a PhotoHandAr. Each received object is cast to
 * Throwable and reported through the captured callback's onFailure.
 */
package com.renvivel.perfectlib;

final class PhotoCreateErrorConsumer implements io.reactivex.functions.Consumer {

    private final PhotoHandAr.CreateCallback callback;

    /**
     * Invoke callback.onFailure()
     */
    @Override
    public final void accept(Object object) {
        this.callback.onFailure((Throwable) object);
    }

    private PhotoCreateErrorConsumer(PhotoHandAr.CreateCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(PhotoHandAr.CreateCallback callback) {
        return new PhotoCreateErrorConsumer(callback);
    }
}
