/*
 * Lets one HandCam.FrameProcessor's captureNextFrameTask run as a Callable, so the frame capture
 * happens only when an executor calls it and the captured Bitmap becomes the result.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import java.util.concurrent.Callable;

final class HandCamTaskCallable implements Callable<Bitmap> {

    private final HandCam.FrameProcessor task;

    private HandCamTaskCallable(HandCam.FrameProcessor task) {
        this.task = task;
    }

    public static Callable<Bitmap> create(HandCam.FrameProcessor task) {
        return new HandCamTaskCallable(task);
    }

    @Override
    public final Bitmap call() throws Exception {
        return HandCam.FrameProcessor.captureNextFrameTask(task);
    }
}
