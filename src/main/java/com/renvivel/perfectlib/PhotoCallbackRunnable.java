/*
 * A Runnable that captures a frame processor and a task and, when run, passes both to
 * PhotoHandAr.PhotoHandFrameProcessor.finishFingerTask, so that call can be handed to anything
 * accepting a Runnable.
 */
package com.renvivel.perfectlib;

final class PhotoCallbackRunnable implements Runnable {
    private final PhotoHandAr.PhotoHandFrameProcessor callback;
    private final Runnable task;

    public static Runnable of(PhotoHandAr.PhotoHandFrameProcessor callback, Runnable task) {
        return new PhotoCallbackRunnable(callback, task);
    }

    private PhotoCallbackRunnable(PhotoHandAr.PhotoHandFrameProcessor callback, Runnable task) {
        this.callback = callback;
        this.task = task;
    }

    @Override
    public final void run() {
        PhotoHandAr.PhotoHandFrameProcessor.finishFingerTask(callback, task);
    }
}
