package com.renvivel.perfectlib;

/**
 * Wraps one SKU query so it can be submitted to an executor.
 */
final class SkuTaskRunnable implements Runnable {

    private final SkuRequests.SkuQuery task;

    private SkuTaskRunnable(SkuRequests.SkuQuery task) {
        this.task = task;
    }

    public static Runnable create(SkuRequests.SkuQuery task) {
        return new SkuTaskRunnable(task);
    }

    @Override
    public final void run() {
        SkuHandler.runSkuTask(this.task);
    }
}
