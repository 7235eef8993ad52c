/*
 * Defers PhotoHandAr.PhotoHandFrameProcessor.resetSlots for the captured processor, so the reset
 * can be queued and run later on another thread.
 */
package com.renvivel.perfectlib;

final class PhotoHandArRunnable2 implements Runnable {

    private final PhotoHandAr.PhotoHandFrameProcessor handler;

    private PhotoHandArRunnable2(PhotoHandAr.PhotoHandFrameProcessor handler) {
        this.handler = handler;
    }

    public static Runnable create(PhotoHandAr.PhotoHandFrameProcessor handler) {
        return new PhotoHandArRunnable2(handler);
    }

    @Override
    public final void run() {
        PhotoHandAr.PhotoHandFrameProcessor.resetSlots(handler);
    }

}
