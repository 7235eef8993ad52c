package com.renvivel.perfectlib;

/**
 * Runnable that reports progress for the captured query and progress pair through
 * ImageLoader2.reportProgress.
 */
final class ApplyLookRunnable
implements Runnable
{

    private final NetworkRequests.SkuQuery task;
    private final NetworkRequests.Downloads.ProgressPair callback;

    private ApplyLookRunnable(NetworkRequests.SkuQuery skuQuery, NetworkRequests.Downloads.ProgressPair progressPair)
    {
        this.task = skuQuery;
        this.callback = progressPair;
    }

    public static Runnable create(NetworkRequests.SkuQuery skuQuery, NetworkRequests.Downloads.ProgressPair progressPair)
    {
        return new ApplyLookRunnable(skuQuery, progressPair);
    }

    @Override
    public final void run()
    {
        // Both values are fixed at creation, so each progress update needs its own instance.
        ImageLoader2.reportProgress(this.task, this.callback);
    }
}
