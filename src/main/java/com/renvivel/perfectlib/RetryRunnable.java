/*
 * Runnable that stores a ProgressListener, a shared AtomicInteger and a position, and on run hands
 * all three to SkuHandler.countSku.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

final class RetryRunnable implements Runnable {
    private final app.network.ProgressListener target;
    /**
     * Stored as given, so several runnables created with the same AtomicInteger all see each
     * other's updates to it.
     */
    private final AtomicInteger counter;
    private final int position;

    private RetryRunnable(app.network.ProgressListener skuSearchParams, AtomicInteger retryCount, int targetPosition) {
        this.target = skuSearchParams;
        this.counter = retryCount;
        this.position = targetPosition;
    }

    public static Runnable create(app.network.ProgressListener request, AtomicInteger attempts, int index) {
        return new RetryRunnable(request, attempts, index);
    }

    @Override
    public final void run() {
        SkuHandler.countSku(target, counter, position);
    }
}
