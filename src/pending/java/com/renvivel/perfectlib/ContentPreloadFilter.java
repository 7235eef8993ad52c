package com.renvivel.perfectlib;

/**
 * Stateless filter that keeps only download tasks that ContentPreloader accepts.
 */
final class ContentPreloadFilter implements io.reactivex.functions.Predicate {

    private static final ContentPreloadFilter instance = new ContentPreloadFilter();

    private ContentPreloadFilter() {
        // Singleton
    }

    public static io.reactivex.functions.Predicate create() {
        return instance;
    }

    @Override
    public final boolean apply(final Object task) {
        // Items must be DownloadTask instances; anything else throws ClassCastException.
        return ContentPreloader.isValidTask((SkuDataForProtocol.DownloadTask) task);
    }
}
