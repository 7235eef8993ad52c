/*
 * Callable that defers HandCam.FrameProcessor.setParametersTask until it is called. It passes the
 * frame processor, the hand AR filter parameters and the runnable captured at creation, and
 * returns that method's result.
 */
package com.renvivel.perfectlib;

import com.torletro.clgpuimage.hand.CLHandARFilter;

import java.util.concurrent.Callable;

final class HandArCallable implements Callable {

    private final HandCam.FrameProcessor processor;
    private final CLHandARFilter.HandARParameters parameters;
    /**
     * Passed through unchanged; this class never runs the runnable itself.
     */
    private final Runnable runnable;

    @Override
    public final Object call() throws Exception {
        return HandCam.FrameProcessor.setParametersTask(processor, parameters, runnable);
    }

    private HandArCallable(final HandCam.FrameProcessor processor, final CLHandARFilter.HandARParameters parameters, final Runnable runnable) {
        this.processor = processor;
        this.parameters = parameters;
        this.runnable = runnable;
    }

    public static Callable create(final HandCam.FrameProcessor processor, final CLHandARFilter.HandARParameters parameters, final Runnable runnable) {
        return new HandArCallable(processor, parameters, runnable);
    }
}
