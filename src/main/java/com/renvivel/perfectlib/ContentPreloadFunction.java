/*
 * Shared, stateless Guava Function that maps a download component to its item id through
 * ContentPreloader.getDownloadItemId.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Function;

final class ContentPreloadFunction implements Function
{
    private static final ContentPreloadFunction INSTANCE = new ContentPreloadFunction();

    private ContentPreloadFunction() {}

    public static Function instance()
    {
        return INSTANCE;
    }

    /**
     * Input must be a KernelHandler.DownloadComponent, or the cast throws ClassCastException.
     */
    @Override
    public final Object apply(final Object task)
    {
        return ContentPreloader.getDownloadItemId((KernelHandler.DownloadComponent)task);
    }
}
