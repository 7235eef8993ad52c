/*
 * Callable that delays PhotoHandAr.prepareDetection for one PhotoHandAr and Bitmap until call is
 * invoked, so the work runs wherever and whenever call happens rather than at creation.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import java.util.concurrent.Callable;

final class PhotoBitmapCallable implements Callable {

    private final PhotoHandAr photoHandAr;
    private final Bitmap bitmap;

    private PhotoBitmapCallable(final PhotoHandAr photoHandAr, final Bitmap bitmap) {
        this.photoHandAr = photoHandAr;
        this.bitmap = bitmap;
    }

    public static Callable create(final PhotoHandAr photoHandAr, final Bitmap bitmap) {
        return new PhotoBitmapCallable(photoHandAr, bitmap);
    }

    @Override
    public final Object call() throws Exception {
        return PhotoHandAr.prepareDetection(photoHandAr, bitmap);
    }
}
