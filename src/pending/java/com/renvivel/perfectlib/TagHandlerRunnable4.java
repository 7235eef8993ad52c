package com.renvivel.perfectlib;

/**
 * Runnable wrapper that captures a app.network.ProgressListener and calls TagHandler.runClearAll with it when run.
 */
final class TagHandlerRunnable4
implements Runnable
{

    private final app.network.ProgressListener task;

    private TagHandlerRunnable4(app.network.ProgressListener skuQuery)
    {
        this.task = skuQuery;
    }

    public static Runnable create(app.network.ProgressListener skuQuery)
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
