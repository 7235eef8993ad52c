/*
 * Maps PhotoHandResultHolder.ApplyParams to the result of PhotoHandAr.detectWatchMetadata for the
 * PhotoHandAr captured at creation.
 */
package com.renvivel.perfectlib;

import pipeline.PhotoHandResultHolder;

import io.reactivex.functions.Function;

final class PhotoHandArFunction
implements Function {
    private final PhotoHandAr ar;

    private PhotoHandArFunction(PhotoHandAr photoHandAr) {
        this.ar = photoHandAr;
    }

    public static Function create(PhotoHandAr photoHandAr) {
        return new PhotoHandArFunction(photoHandAr);
    }

    /**
     * Exceptions thrown by detectWatchMetadata propagate out of apply, as the signature allows.
     */
    @Override
    public final Object apply(Object object) throws Exception {
        return PhotoHandAr.detectWatchMetadata(this.ar, (PhotoHandResultHolder.ApplyParams)object);
    }
}
