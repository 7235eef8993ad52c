/*
 * Success side of nail detection: each Map the stream emits is passed to
 * PhotoHandAr.onNailDetected along with the captured PhotoHandAr and callback.
 */
package com.renvivel.perfectlib;

import java.util.Map;

import io.reactivex.functions.Consumer;

final class DetectNailMapConsumer implements Consumer<Map> {

    private final PhotoHandAr photoHandAr;
    private final PhotoHandAr.DetectNailCallback callback;

    private DetectNailMapConsumer(PhotoHandAr photoHandAr, PhotoHandAr.DetectNailCallback callback) {
        this.photoHandAr = photoHandAr;
        this.callback = callback;
    }

    public static Consumer<Map> create(PhotoHandAr photoHandAr, PhotoHandAr.DetectNailCallback callback) {
        return new DetectNailMapConsumer(photoHandAr, callback);
    }

    @Override
    public final void accept(Map values) throws Exception {
        PhotoHandAr.onNailDetected(photoHandAr, callback, values);
    }
}
