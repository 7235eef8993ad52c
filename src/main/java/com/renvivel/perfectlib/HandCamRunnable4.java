/*
 * Defers HandCam.FrameProcessor.runRenderingTask with the processor and action captured at
 * creation, so the pair can be posted to any executor as a plain Runnable.
 */
package com.renvivel.perfectlib;

final class HandCamRunnable4 implements Runnable {

    private final HandCam.FrameProcessor handCam;

    /**
     * Passed through unchanged; this class never runs it directly.
     */
    private final Runnable action;

    private HandCamRunnable4(HandCam.FrameProcessor handCam, Runnable action) {
        this.handCam = handCam;
        this.action = action;
    }

    public static Runnable create(HandCam.FrameProcessor handCam, Runnable action) {
        return new HandCamRunnable4(handCam, action);
    }

    @Override
    public final void run() {
        HandCam.FrameProcessor.runRenderingTask(handCam, action);
    }

}
