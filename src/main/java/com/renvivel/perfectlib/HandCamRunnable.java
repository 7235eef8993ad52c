/*
 * A Runnable that passes a captured frame processor and inner runnable to
 * HandCam.FrameProcessor.runRenderingTask when it runs. The call is therefore deferred until run,
 * and the task can be posted wherever a Runnable is accepted.
 */
package com.renvivel.perfectlib;

final class HandCamRunnable implements Runnable {

    private final HandCam.FrameProcessor processor;
    private final Runnable runnable;

    /**
     * Invoke HandCam.FrameProcessor.runRenderingTask()
     */
    @Override
    public final void run() {
        HandCam.FrameProcessor.runRenderingTask(processor, runnable);
    }

    private HandCamRunnable(HandCam.FrameProcessor processor, Runnable runnable) {
        this.processor = processor;
        this.runnable = runnable;
    }

    public static Runnable create(HandCam.FrameProcessor processor, Runnable runnable) {
        return new HandCamRunnable(processor, runnable);
    }
}
