package com.renvivel.perfectlib;

/**
 * Runnable that hands one captured SkuQuery to TagHandler.
 */
final class TagUpdateRunnable implements Runnable {
    private final SkuRequests.SkuQuery tag;

    private TagUpdateRunnable(SkuRequests.SkuQuery skuquery)
    {
        tag = skuquery;
    }

    public static Runnable create(SkuRequests.SkuQuery skuquery)
    {
        return new TagUpdateRunnable(skuquery);
    }

    public final void run()
    {
        TagHandler.access$9300(tag);
    }
}
