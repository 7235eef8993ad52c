/*
 * Error Consumer for jewelry detection. It keeps a PhotoHandAr instance and its
 * DetectJewelryCallback. For each received Throwable it calls the static
 * PhotoHandAr.onJewelryDetectFailed with the instance, the callback and the error, in that order.
 */
package com.renvivel.perfectlib;

final class DetectJewelryFailureConsumer implements io.reactivex.functions.Consumer {
    private final PhotoHandAr photoHandAr;
    private final PhotoHandAr.DetectJewelryCallback callback;

    private DetectJewelryFailureConsumer(PhotoHandAr photoHand, PhotoHandAr.DetectJewelryCallback cb) {
        super();
        photoHandAr = photoHand;
        callback = cb;
    }

    public static io.reactivex.functions.Consumer create(PhotoHandAr photoHand, PhotoHandAr.DetectJewelryCallback cb) {
        return new DetectJewelryFailureConsumer(photoHand, cb);
    }

    @Override
    public final void accept(Object error) throws Exception {
        PhotoHandAr.onJewelryDetectFailed(photoHandAr, callback, (Throwable) error);
    }
}
