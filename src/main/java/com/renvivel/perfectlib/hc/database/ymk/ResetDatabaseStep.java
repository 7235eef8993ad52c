/*
 * Corruption handler that deletes the live database files and then clears the product, brand, look
 * and tool caches.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import app.cache.BrandCache;
import app.cache.LookCache;
import app.cache.ProductCache;
import app.cache.ToolCache;
import app.runtime.AppRuntime;

final class ResetDatabaseStep extends YmkDatabaseHelper.CorruptionHandler
{
    ResetDatabaseStep()
    {
        super();
    }

    @Override
    final void onCorruptionHandled()
    {
        YmkDatabaseHelper.deleteDatabaseFiles(AppRuntime.getContext().getDatabasePath("youcammakeup-live.sqlite"));
        // Each cache is cleared in its own call, so an exception from one leaves the later caches
        // uncleared.
        ProductCache.clear();
        BrandCache.clear();
        LookCache.clear();
        ToolCache.clear();
    }
}
