/*
 * Defers a TagHandler.runTagDelay call until something runs this Runnable, with the listener fixed
 * when create is called.
 */
package com.renvivel.perfectlib;

/**
 * Runnable that calls TagHandler.runTagDelay with the app.network.ProgressListener captured at creation.
 */
final class TagDelayRunnable
implements Runnable
{

    private final app.network.ProgressListener task;

    private TagDelayRunnable(app.network.ProgressListener skuQuery)
    {
        this.task = skuQuery;
    }

    public static Runnable create(app.network.ProgressListener skuQuery)
    {
        return new TagDelayRunnable(skuQuery);
    }

    @Override
    public final void run()
    {
        // Each run call repeats it with that same listener.
        TagHandler.runTagDelay(this.task);
    }
}
