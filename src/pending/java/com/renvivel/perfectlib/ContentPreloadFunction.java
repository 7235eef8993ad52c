package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

/**
 * Stateless mapper from download task to preload work, with one shared instance.
 */
final class ContentPreloadFunction implements Function
{
    private static final ContentPreloadFunction INSTANCE = new ContentPreloadFunction();

    private ContentPreloadFunction() {}

    public static Function instance()
    {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object task)
    {
        // Input must be a SkuDataForProtocol.DownloadTask.
        return ContentPreloader.preloadTask((SkuDataForProtocol.DownloadTask)task);
    }
}
