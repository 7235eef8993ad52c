/*
 * A shared, stateless Runnable that calls CacheCleaner.refreshTemplateSizes each time it runs, so
 * it can be scheduled repeatedly without allocating.
 */
package com.renvivel.perfectlib;

final class CacheCleanRunnable implements Runnable {

    private static final CacheCleanRunnable INSTANCE = new CacheCleanRunnable();

    private CacheCleanRunnable() {}

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run() {
        CacheCleaner.refreshTemplateSizes();
    }

}
