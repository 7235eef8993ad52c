/*
 * Packages the arguments of one wrist-effect task as a Callable so it can be submitted for later
 * execution. When called, it passes all seven captured values unchanged to
 * HandCam.FrameProcessor.setWristTask and returns that method's result.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class ApplyEffectsCallable implements Callable {
    private final HandCam.FrameProcessor frameProcessor;

    private final int taskSn;

    private final float scale;

    private final int rotation;

    private final boolean mirrored;

    private final boolean preview;

    private final Runnable completion;

    private ApplyEffectsCallable(HandCam.FrameProcessor frameProcessor, int taskSn, float scale, int rotation, boolean mirrored, boolean preview, Runnable completion) {
        this.frameProcessor = frameProcessor;
        this.taskSn = taskSn;
        this.scale = scale;
        this.rotation = rotation;
        this.mirrored = mirrored;
        this.preview = preview;
        this.completion = completion;
    }

    /**
     * Stands in for the private constructor and does no validation, so a null processor or
     * completion is stored and reaches setWristTask as is.
     */
    public static Callable create(HandCam.FrameProcessor frameProcessor, int taskSn, float scale, int rotation, boolean mirrored, boolean preview, Runnable completion) {
        return new ApplyEffectsCallable(frameProcessor, taskSn, scale, rotation, mirrored, preview, completion);
    }

    @Override
    public final Object call() throws Exception {
        return HandCam.FrameProcessor.setWristTask(this.frameProcessor, this.taskSn, this.scale, this.rotation, this.mirrored, this.preview, this.completion);
    }
}
