package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shares one AtomicInteger among many runnables so progress over total can be counted across
 * threads.
 */
final class SkuCountRunnable5 implements Runnable
{
    private final NetworkTasks.SkuQuery request;
    private final AtomicInteger counter;
    private final int total;

    private SkuCountRunnable5(final NetworkTasks.SkuQuery request, final AtomicInteger counter, final int total)
    {
        this.request = request;
        this.counter = counter;
        this.total = total;
    }

    public static Runnable create(final NetworkTasks.SkuQuery request, final AtomicInteger counter, final int total)
    {
        return new SkuCountRunnable5(request, counter, total);
    }

    @Override
    public final void run()
    {
        SkuHandler.access$17900(request, counter, total);
    }
}
