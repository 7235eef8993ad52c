/*
 * Deferred call that captures one ProgressListener and passes it to SkuHandler.runSkuTask when
 * run, so that work can be queued on any executor.
 */
package com.renvivel.perfectlib;

final class SkuTaskRunnable implements Runnable {

    private final app.network.ProgressListener task;

    private SkuTaskRunnable(app.network.ProgressListener task) {
        this.task = task;
    }

    public static Runnable create(app.network.ProgressListener task) {
        return new SkuTaskRunnable(task);
    }

    @Override
    public final void run() {
        SkuHandler.runSkuTask(this.task);
    }
}
