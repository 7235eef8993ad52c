/*
 * Error side of a nail detection subscription: each throwable from the stream is routed to
 * PhotoHandAr.onNailDetectFailed with the PhotoHandAr and DetectNailCallback captured at creation.
 * DetectNailMapConsumer takes the same two references for the success path.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class DetectNailErrorConsumer implements Consumer<Throwable> {

    private final PhotoHandAr photoHandAr;
    private final PhotoHandAr.DetectNailCallback callback;

    private DetectNailErrorConsumer(PhotoHandAr photoHandAr, PhotoHandAr.DetectNailCallback callback) {
        this.photoHandAr = photoHandAr;
        this.callback = callback;
    }

    public static Consumer<Throwable> create(PhotoHandAr photoHandAr, PhotoHandAr.DetectNailCallback callback) {
        return new DetectNailErrorConsumer(photoHandAr, callback);
    }

    @Override
    public final void accept(Throwable throwable) throws Exception {
        PhotoHandAr.onNailDetectFailed(photoHandAr, callback, throwable);
    }
}
