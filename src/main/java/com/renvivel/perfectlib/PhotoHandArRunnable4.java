/*
 * Binds a PhotoHandFrameProcessor to a follow-up Runnable, so running this object calls
 * PhotoHandFrameProcessor.finishParametersTask with both of them.
 */
package com.renvivel.perfectlib;

final class PhotoHandArRunnable4 implements Runnable {

    private final PhotoHandAr.PhotoHandFrameProcessor owner;

    private final Runnable runnable;

    private PhotoHandArRunnable4(PhotoHandAr.PhotoHandFrameProcessor argPhotoHandFrameProcessor, Runnable argRunnable) {
        owner = argPhotoHandFrameProcessor;
        runnable = argRunnable;
    }

    public static Runnable create(PhotoHandAr.PhotoHandFrameProcessor argPhotoHandFrameProcessor, Runnable argRunnable) {
        return new PhotoHandArRunnable4(argPhotoHandFrameProcessor, argRunnable);
    }

    @Override
    public final void run() {
        // This class does not decide whether the inner runnable runs, or on which thread;
        // finishParametersTask does.
        PhotoHandAr.PhotoHandFrameProcessor.finishParametersTask(owner, runnable);
    }
}
