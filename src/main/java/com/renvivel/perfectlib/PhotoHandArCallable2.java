/*
 * Callable bound to one PhotoHandAr instance. Each call returns the result of the static
 * PhotoHandAr.releaseResources for that instance, so the release runs only when the Callable is
 * invoked.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class PhotoHandArCallable2 implements Callable {
    private final PhotoHandAr photoHandAr;

    private PhotoHandArCallable2(PhotoHandAr photoHand) {
        super();
        photoHandAr = photoHand;
    }

    public static Callable create(PhotoHandAr photoHand) {
        return new PhotoHandArCallable2(photoHand);
    }

    @Override
    public final Object call() throws Exception {
        return PhotoHandAr.releaseResources(photoHandAr);
    }
}
