/*
 * Delays the TagHandler call until some executor runs this task, and every run passes the same
 * listener again.
 */
package com.renvivel.perfectlib;

/**
 * Runnable that hands one captured app.network.ProgressListener to TagHandler.
 */
final class TagUpdateRunnable implements Runnable {
    /**
     * Set once by the constructor and never checked for null here.
     */
    private final app.network.ProgressListener tag;

    private TagUpdateRunnable(app.network.ProgressListener skuquery)
    {
        tag = skuquery;
    }

    public static Runnable create(app.network.ProgressListener skuquery)
    {
        return new TagUpdateRunnable(skuquery);
    }

    public final void run()
    {
        TagHandler.access$9300(tag);
    }
}
