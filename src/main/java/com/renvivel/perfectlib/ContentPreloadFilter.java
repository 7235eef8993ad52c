/*
 * Shared, stateless Guava Predicate that keeps download components for which
 * ContentPreloader.isIdcItem returns true; create always returns the same instance.
 */
package com.renvivel.perfectlib;

final class ContentPreloadFilter implements com.google.common.base.Predicate {

    private static final ContentPreloadFilter instance = new ContentPreloadFilter();

    private ContentPreloadFilter() {
        // Singleton
    }

    public static com.google.common.base.Predicate create() {
        return instance;
    }

    @Override
    public final boolean apply(final Object task) {
        return ContentPreloader.isIdcItem((KernelHandler.DownloadComponent) task);
    }
}
