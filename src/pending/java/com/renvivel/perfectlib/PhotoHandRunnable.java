/*
 * Runnable that runs PhotoHandAr.releaseResources on the held instance, so the release can be
 * passed along and run later.
 */
package com.renvivel.perfectlib;

final class PhotoHandRunnable implements Runnable {

    private final PhotoHandAr owner;

    private PhotoHandRunnable(PhotoHandAr owner) {
        this.owner = owner;
    }

    public static Runnable create(PhotoHandAr handAr) {
        return new PhotoHandRunnable(handAr);
    }

    @Override
    public void run() {
        PhotoHandAr.releaseResources(owner);
    }
}
