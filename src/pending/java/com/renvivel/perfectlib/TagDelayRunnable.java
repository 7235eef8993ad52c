package com.renvivel.perfectlib;

/**
 * Runnable that calls TagHandler.runTagDelay with the SkuQuery captured at creation.
 */
final class TagDelayRunnable
implements Runnable
{

    private final NetworkRequests.SkuQuery task;

    private TagDelayRunnable(NetworkRequests.SkuQuery skuQuery)
    {
        this.task = skuQuery;
    }

    public static Runnable create(NetworkRequests.SkuQuery skuQuery)
    {
        return new TagDelayRunnable(skuQuery);
    }

    @Override
    public final void run()
    {
        TagHandler.runTagDelay(this.task);
    }
}
