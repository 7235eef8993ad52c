/*
 * An RxJava consumer for the success path of creating a PhotoHandAr. The emitted object is cast to
 * PhotoHandAr and handed to the captured callback's onSuccess.
 */
package com.renvivel.perfectlib;

final class PhotoCreateSuccessConsumer implements io.reactivex.functions.Consumer {

    private final PhotoHandAr.CreateCallback callback;

    /**
     * Invoke callback.onSuccess()
     */
    @Override
    public final void accept(Object object) {
        this.callback.onSuccess((PhotoHandAr) object);
    }

    private PhotoCreateSuccessConsumer(PhotoHandAr.CreateCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(PhotoHandAr.CreateCallback callback) {
        return new PhotoCreateSuccessConsumer(callback);
    }
}
