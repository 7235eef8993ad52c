/*
 * Bundles ten arguments and passes them unchanged, in the same order, to
 * HandCam.FrameProcessor.setRingTask when call() runs, returning its result. The arguments are a
 * FrameProcessor, a RingPosition, two float coordinates, two flags, two counts, a name array and a
 * completion Runnable.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class HandCamCaptureCallable implements Callable {

    private final HandCam.FrameProcessor capture;
    private final RingPosition position;
    private final float x;
    private final float y;
    private final boolean flag1;
    private final int count1;
    private final int count2;
    private final boolean flag2;
    /**
     * Only the array reference is stored, so any change the caller makes to the array before
     * call() runs is what setRingTask receives.
     */
    private final String[] names;
    private final Runnable onDone;

    private HandCamCaptureCallable(HandCam.FrameProcessor capture, RingPosition position, float x, float y,
            boolean flag1, int count1, int count2, boolean flag2, String[] names, Runnable onDone) {
        this.capture = capture;
        this.position = position;
        this.x = x;
        this.y = y;
        this.flag1 = flag1;
        this.count1 = count1;
        this.count2 = count2;
        this.flag2 = flag2;
        this.names = names;
        this.onDone = onDone;
    }

    public static Callable create(HandCam.FrameProcessor capture, RingPosition position, float x, float y,
            boolean flag1, int count1, int count2, boolean flag2, String[] names, Runnable onDone) {
        return new HandCamCaptureCallable(capture, position, x, y, flag1, count1, count2, flag2, names, onDone);
    }

    @Override
    public final Object call() throws Exception {
        // The argument order must match the parameters of setRingTask exactly. The two flags share
        // a type, and so do the two counts, so swapping flag1 with flag2 or count1 with count2
        // would still compile.
        return HandCam.FrameProcessor.setRingTask(this.capture, this.position, this.x, this.y, this.flag1, this.count1,
                           this.count2, this.flag2, this.names, this.onDone);
    }
}
