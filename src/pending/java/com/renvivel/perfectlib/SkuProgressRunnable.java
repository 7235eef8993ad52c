/*
 * Runnable form of SkuHandler.updateProgress: it binds the listener, the processed and progress
 * counters and the step, so progress can be updated from a completion or scheduled step.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

final class SkuProgressRunnable implements Runnable {
    private final app.network.ProgressListener query;
    private final AtomicInteger processed;
    /**
     * These are references to AtomicIntegers, so the values seen at run time reflect every update
     * made elsewhere through the same objects.
     */
    private final AtomicInteger progress;
    private final double step;

    private SkuProgressRunnable(app.network.ProgressListener query, AtomicInteger processed, AtomicInteger progress, double step) {
        this.query = query;
        this.processed = processed;
        this.progress = progress;
        this.step = step;
    }

    public static Runnable create(app.network.ProgressListener query, AtomicInteger processed, AtomicInteger progress, double step) {
        return new SkuProgressRunnable(query, processed, progress, step);
    }

    @Override
    public void run() {
        SkuHandler.updateProgress(query, processed, progress, step);
    }
}
