/*
 * Runnable that, when run, calls HandCam.FrameProcessor.resetFramesForCapture on the processor
 * captured at creation, on whatever thread runs it.
 */
package com.renvivel.perfectlib;

final class HandCamRunnable2 implements Runnable {
    private final HandCam.FrameProcessor frameProcessor;

    private HandCamRunnable2(HandCam.FrameProcessor frameProcessor) {
        this.frameProcessor = frameProcessor;
    }

    public static Runnable create(HandCam.FrameProcessor frameProcessor) {
        return new HandCamRunnable2(frameProcessor);
    }

    @Override // java.lang.Runnable
    public final void run() {
        HandCam.FrameProcessor.resetFramesForCapture(this.frameProcessor);
    }
}
