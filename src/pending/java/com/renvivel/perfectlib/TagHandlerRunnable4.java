package com.renvivel.perfectlib;

/**
 * Runnable wrapper that captures a SkuQuery and calls TagHandler.runClearAll with it when run.
 */
final class TagHandlerRunnable4
implements Runnable
{

    private final NetworkRequests.SkuQuery task;

    private TagHandlerRunnable4(NetworkRequests.SkuQuery skuQuery)
    {
        this.task = skuQuery;
    }

    public static Runnable create(NetworkRequests.SkuQuery skuQuery)
    {
        return new TagHandlerRunnable4(skuQuery);
    }

    @Override
    public final void run()
    {
        // Uses the query captured at creation, not one read at the time of the call.
        TagHandler.runClearAll(this.task);
    }
}
