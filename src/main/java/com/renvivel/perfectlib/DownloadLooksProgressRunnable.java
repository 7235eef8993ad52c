/*
 * Defers a progress report: when run, it passes a shared AtomicInteger, a callback and a fixed
 * index to LookHandler.reportProgress.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

final class DownloadLooksProgressRunnable implements Runnable
{
    /**
     * Holds the same AtomicInteger reference it was given, so every runnable built over one
     * counter sees the others' updates.
     */
    private final AtomicInteger counter;
    private final LookHandler.DownloadLooksCallback callback;
    private final int index;

    private DownloadLooksProgressRunnable(final AtomicInteger counter, final LookHandler.DownloadLooksCallback callback, final int index)
    {
        this.counter = counter;
        this.callback = callback;
        this.index = index;
    }

    public static Runnable of(final AtomicInteger counter, final LookHandler.DownloadLooksCallback callback, final int index)
    {
        return new DownloadLooksProgressRunnable(counter, callback, index);
    }

    @Override
    public final void run()
    {
        LookHandler.reportProgress(counter, callback, index);
    }
}
