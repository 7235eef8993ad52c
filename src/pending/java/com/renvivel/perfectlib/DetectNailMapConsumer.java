package com.renvivel.perfectlib;

import java.util.Map;

import reactive.ValueConsumer;

/**
 * Delivers the detected nail map, keyed by integer, to the callback through
 * PhotoHandAr.notifyDetection.
 */
final class DetectNailMapConsumer implements ValueConsumer<Map<Integer, NailSet>> {

    private final PhotoHandAr photoHandAr;
    private final PhotoHandAr.DetectNailCallback callback;

    private DetectNailMapConsumer(PhotoHandAr photoHandAr, PhotoHandAr.DetectNailCallback callback) {
        this.photoHandAr = photoHandAr;
        this.callback = callback;
    }

    public static ValueConsumer<Map<Integer, NailSet>> create(PhotoHandAr photoHandAr, PhotoHandAr.DetectNailCallback callback) {
        return new DetectNailMapConsumer(photoHandAr, callback);
    }

    @Override
    public final void accept(Map<Integer, NailSet> values) throws Exception {
        PhotoHandAr.notifyDetection(photoHandAr, callback, values);
    }
}
