/*
 * Runnable that calls SkuHandler.countSku with a progress listener, a shared AtomicInteger and
 * this task's position, so many tasks created for one batch can update the same counter.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

final class SkuCountdownTask implements Runnable {

    private final app.network.ProgressListener task;

    /**
     * Shared between tasks; AtomicInteger allows updates from different threads without locking.
     */
    private final AtomicInteger counter;

    private final int position;

    private SkuCountdownTask(app.network.ProgressListener task, AtomicInteger counter, int position) {
        this.task = task;
        this.counter = counter;
        this.position = position;
    }

    public static Runnable create(app.network.ProgressListener task, AtomicInteger counter, int position) {
        return new SkuCountdownTask(task, counter, position);
    }

    @Override
    public final void run() {
        SkuHandler.countSku(task, counter, position);
    }

}
