/*
 * Deferred call that captures a ProgressListener, an AtomicInteger and an index and passes all
 * three to SkuHandler.countSku when run. Because only the counter reference is held, several such
 * runnables can share one counter across threads.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

final class SkuCountRunnable implements Runnable {

    private final app.network.ProgressListener task;
    private final AtomicInteger counter;
    private final int index;

    private SkuCountRunnable(app.network.ProgressListener task, AtomicInteger counter, int index) {
        this.task = task;
        this.counter = counter;
        this.index = index;
    }

    public static Runnable create(app.network.ProgressListener task, AtomicInteger counter, int index) {
        return new SkuCountRunnable(task, counter, index);
    }

    @Override
    public final void run() {
        SkuHandler.countSku(this.task, this.counter, this.index);
    }
}
