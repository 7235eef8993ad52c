/*
 * Runnable that defers SkuHandler.countSku, passing a progress listener, an AtomicInteger and an
 * int, all captured at creation.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

final class SkuCountRunnable3 implements Runnable
{
    private final app.network.ProgressListener skuQuery;
    /**
     * Held by reference, so one AtomicInteger can be shared by many of these Runnables. If
     * countSku changes it, their updates stay atomic across threads.
     */
    private final AtomicInteger atomicInteger;
    /**
     * A plain int copied at creation, so later changes in the caller do not reach this Runnable.
     */
    private final int computeHash;

    private SkuCountRunnable3(final app.network.ProgressListener skuQuery,
                              final AtomicInteger atomicInteger,
                              final int computeHash)
    {
        this.skuQuery = skuQuery;
        this.atomicInteger = atomicInteger;
        this.computeHash = computeHash;
    }

    public static Runnable create(final app.network.ProgressListener skuQuery,
                                  final AtomicInteger atomicInteger,
                                  final int computeHash)
    {
        return new SkuCountRunnable3(skuQuery, atomicInteger, computeHash);
    }

    @Override
    public final void run()
    {
        SkuHandler.countSku(skuQuery, atomicInteger, computeHash);
    }
}
