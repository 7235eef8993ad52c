/*
 * Deferred load that captures a shared AtomicInteger, two SkuLoaders and a ProgressListener, and
 * returns SkuHandler.loadSkuPair for them when call() runs.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

final class SkuLoadCallable implements Callable {

    private final AtomicInteger counter;
    /**
     * The primary and secondary loaders have the same type, so swapping them in create would still
     * compile but would change which loader loadSkuPair receives first.
     */
    private final VtoTasks.SkuLoader primary;
    private final VtoTasks.SkuLoader secondary;
    private final app.network.ProgressListener fetchTask;

    private SkuLoadCallable(AtomicInteger counter, VtoTasks.SkuLoader primary, VtoTasks.SkuLoader secondary,
            app.network.ProgressListener fetchTask) {
        this.counter = counter;
        this.primary = primary;
        this.secondary = secondary;
        this.fetchTask = fetchTask;
    }

    public static Callable create(AtomicInteger counter, VtoTasks.SkuLoader primary, VtoTasks.SkuLoader secondary,
            app.network.ProgressListener fetchTask) {
        return new SkuLoadCallable(counter, primary, secondary, fetchTask);
    }

    @Override
    public final Object call() throws Exception {
        return SkuHandler.loadSkuPair(this.counter, this.primary, this.secondary, this.fetchTask);
    }
}
