package com.renvivel.perfectlib.hc.database.ymk;

import app.cache.BrandCache;
import app.cache.LookCache;
import app.cache.ProductCache;
import app.cache.ToolCache;
import app.context.AppContextHolder;

final class ResetDatabaseStep extends YmkDatabaseHelper.CorruptionHandler
{
    ResetDatabaseStep()
    {
        super((byte) 0);
    }

    @Override
    final void onCorruptionHandled()
    {
        YmkDatabaseHelper.deleteDatabaseFiles(AppContextHolder.getContext().getDatabasePath("youcammakeup-live.sqlite"));
        ProductCache.clear();
        BrandCache.clear();
        LookCache.clear();
        ToolCache.clear();
    }
}
