/*
 * A Runnable that holds one PhotoHandAr and passes it to the static PhotoHandAr.releaseResources
 * when run; create returns a new instance per call.
 */
package com.renvivel.perfectlib;

/**
 * Releases the captured hand AR instance when run.
 */
final class PhotoHandArRunnable implements Runnable {

    private final PhotoHandAr photoHandAr;

    @Override
    public final void run() {
        // Running this more than once repeats the release call on the same PhotoHandAr.
        PhotoHandAr.releaseResources(photoHandAr);
    }

    private PhotoHandArRunnable(final PhotoHandAr photoHandAr) {
        this.photoHandAr = photoHandAr;
    }

    public static Runnable create(final PhotoHandAr photoHandAr) {
        return new PhotoHandArRunnable(photoHandAr);
    }
}
