/*
 * Runnable that calls SkuHandler.countSku with a progress listener, a shared counter and a fixed
 * int.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

final class SkuRetryRunnable implements Runnable {

    private final app.network.ProgressListener query;

    /**
     * The AtomicInteger is shared with the creator, so changes countSku makes are visible to every
     * holder of that counter.
     */
    private final AtomicInteger counter;

    private final int value;

    private SkuRetryRunnable(app.network.ProgressListener skuQuery, AtomicInteger atomicInteger, int i) {
        this.query = skuQuery;
        this.counter = atomicInteger;
        this.value = i;
    }

    public static Runnable create(app.network.ProgressListener skuQuery, AtomicInteger atomicInteger, int i) {
        return new SkuRetryRunnable(skuQuery, atomicInteger, i);
    }

    @Override
    public final void run() {
        SkuHandler.countSku(this.query, this.counter, this.value);
    }
}
