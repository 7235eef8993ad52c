/*
 * Shared stateless Runnable that only calls PhotoHandAr.PhotoHandFrameProcessor.noOp, for callers
 * that need a Runnable holding no state.
 */
package com.renvivel.perfectlib;

final class PhotoHandArRunnable6 implements Runnable {

    private static final Runnable INSTANCE = new PhotoHandArRunnable6();

    private PhotoHandArRunnable6() {
    }

    public static Runnable getInstance() {
        return PhotoHandArRunnable6.INSTANCE;
    }

    @Override
    public final void run() {
        PhotoHandAr.PhotoHandFrameProcessor.noOp();
    }
}
