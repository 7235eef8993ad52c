/*
 * Consumer that, for each item, calls SkuHandler.retryDalveTro with seven values captured at
 * create: three AtomicIntegers, two ints, a SkuRequests.SkuQuery and a double. The item itself is
 * not passed, so the call depends only on the captured values and the current contents of the
 * atomic counters.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

final class DalveTroConsumer implements io.reactivex.functions.Consumer {
    /**
     * The three AtomicIntegers are passed by reference, so every consumer built from the same ones
     * lets retryDalveTro read and change shared counts across calls.
     */
    private final AtomicInteger counter;
    private final int limit;
    private final int interval;
    private final AtomicInteger failureCount;
    private final SkuRequests.SkuQuery listener;
    private final double progress;
    private final AtomicInteger retryCount;

    private DalveTroConsumer(final AtomicInteger counter, final int limit, final int interval, final AtomicInteger failureCount, final SkuRequests.SkuQuery listener, final double progress, final AtomicInteger retryCount) {
        this.counter = counter;
        this.limit = limit;
        this.interval = interval;
        this.failureCount = failureCount;
        this.listener = listener;
        this.progress = progress;
        this.retryCount = retryCount;
    }

    public static io.reactivex.functions.Consumer create(final AtomicInteger counter, final int limit, final int interval, final AtomicInteger failureCount, final SkuRequests.SkuQuery listener, final double progress, final AtomicInteger retryCount) {
        return new DalveTroConsumer(counter, limit, interval, failureCount, listener, progress, retryCount);
    }

    @Override
    public final void accept(final Object o) throws Exception {
        SkuHandler.retryDalveTro(this.counter, this.limit, this.interval, this.failureCount, this.listener, this.progress, this.retryCount);
    }
}
