/*
 * Defers one SKU count step. When run is called, it passes the captured ProgressListener,
 * AtomicInteger and total to SkuHandler.countSku.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

final class SkuCountRunnable5 implements Runnable
{
    private final app.network.ProgressListener request;
    /**
     * The counter is held by reference, not copied, so several runnables created with the same
     * AtomicInteger all act on one counter; total is fixed per instance.
     */
    private final AtomicInteger counter;
    private final int total;

    private SkuCountRunnable5(final app.network.ProgressListener request, final AtomicInteger counter, final int total)
    {
        this.request = request;
        this.counter = counter;
        this.total = total;
    }

    public static Runnable create(final app.network.ProgressListener request, final AtomicInteger counter, final int total)
    {
        return new SkuCountRunnable5(request, counter, total);
    }

    @Override
    public final void run()
    {
        SkuHandler.countSku(request, counter, total);
    }
}
