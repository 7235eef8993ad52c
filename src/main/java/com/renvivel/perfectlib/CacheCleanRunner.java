/*
 * Packages a clear-all flag and a collection into a Runnable so that
 * CacheCleaner.updateDatabaseForDeletion runs only when the Runnable is run, using the values
 * captured at creation.
 */
package com.renvivel.perfectlib;

import java.util.Collection;

final class CacheCleanRunner implements Runnable {

    private final boolean clearAll;
    private final Collection collection;

    private CacheCleanRunner(final boolean clearAll, final Collection collection) {
        this.clearAll = clearAll;
        this.collection = collection;
    }

    public static Runnable create(final boolean clearAll, final Collection collection) {
        return new CacheCleanRunner(clearAll, collection);
    }

    @Override
    public final void run() {
        CacheCleaner.updateDatabaseForDeletion(clearAll, collection);
    }
}
