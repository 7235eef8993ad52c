/*
 * Routes a ring-detection failure to PhotoHandAr.onRingDetectFailed, pairing the throwable with
 * the PhotoHandAr instance and DetectRingCallback given to create.
 */
package com.renvivel.perfectlib;

final class DetectRingErrorConsumer
implements io.reactivex.functions.Consumer {
    private final PhotoHandAr ar;
    private final PhotoHandAr.DetectRingCallback callback;

    private DetectRingErrorConsumer(PhotoHandAr photoHandAr, PhotoHandAr.DetectRingCallback detectRingCallback) {
        this.ar = photoHandAr;
        this.callback = detectRingCallback;
    }

    public static io.reactivex.functions.Consumer create(PhotoHandAr photoHandAr, PhotoHandAr.DetectRingCallback detectRingCallback) {
        return new DetectRingErrorConsumer(photoHandAr, detectRingCallback);
    }

    /**
     * Argument order matters: the static handler takes the instance first, then the callback, then
     * the error cast from the emitted object.
     */
    @Override
    public final void accept(Object object) throws Exception {
        PhotoHandAr.onRingDetectFailed(this.ar, this.callback, (Throwable)object);
    }
}
