/*
 * Mapping step that casts each request to PhotoHandResultHolder.ApplyParams and returns the result
 * of detectNails on the PhotoHandFrameProcessor captured at creation; it calls an instance method
 * rather than a static helper.
 */
package com.renvivel.perfectlib;

import pipeline.PhotoHandResultHolder;

import io.reactivex.functions.Function;

final class PhotoResultFunction implements Function {

    private final PhotoHandAr.PhotoHandFrameProcessor handler;

    private PhotoResultFunction(PhotoHandAr.PhotoHandFrameProcessor handler) {
        this.handler = handler;
    }

    public static Function create(PhotoHandAr.PhotoHandFrameProcessor handler) {
        return new PhotoResultFunction(handler);
    }

    @Override
    public final Object apply(Object request) {
        return this.handler.detectNails((PhotoHandResultHolder.ApplyParams) request);
    }
}
