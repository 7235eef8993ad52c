/*
 * Maps hand-photo apply parameters to the result of PhotoHandAr.detectRingMetadata, run against
 * the handler captured at creation.
 */
package com.renvivel.perfectlib;

import pipeline.PhotoHandResultHolder;

import io.reactivex.functions.Function;

final class LookResultFunction3 implements Function {

    private final PhotoHandAr handler;

    private LookResultFunction3(PhotoHandAr handler) {
        this.handler = handler;
    }

    public static Function create(PhotoHandAr handler) {
        return new LookResultFunction3(handler);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // Every item must be a PhotoHandResultHolder.ApplyParams, or the cast fails.
        return PhotoHandAr.detectRingMetadata(handler, (PhotoHandResultHolder.ApplyParams) obj);
    }
}
