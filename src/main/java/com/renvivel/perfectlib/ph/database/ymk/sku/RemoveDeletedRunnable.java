/*
 * Runnable that purges soft-deleted SKU item rows. It first calls the effect cache cleaner for
 * each SKU that DatabaseUpgradeUtil.getAllSkus returns, then deletes the SkuItem rows whose
 * isDeleted flag is 1. SkuDbHelper.removeMarkDeletedContent runs it inside a transaction.
 */
package com.renvivel.perfectlib.ph.database.ymk.sku;

import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.ApplyEffectUtility;
import com.renvivel.perfectlib.hc.YMKDatabase;

import app.prefs.Logger2;
import app.common.ErrorReporter;

final class RemoveDeletedRunnable implements Runnable
{
    private final SQLiteDatabase database;

    private RemoveDeletedRunnable(SQLiteDatabase database)
    {
        this.database = database;
    }

    public static Runnable create(SQLiteDatabase database)
    {
        return new RemoveDeletedRunnable(database);
    }

    @Override
    public void run()
    {
        for (SkuEntity skuEntity : DatabaseUpgradeUtil.getAllSkus(database))
        {
            ApplyEffectUtility.cacheCleanerDeleteById(skuEntity.getId(), false);
        }
        ErrorReporter.check();
        // The value "1" matches the flag that MarkSkuDeletedRunnable sets. The deleted-row count
        // is only logged.
        int affectRows = database.delete(YMKDatabase.getString(database, "SkuItem"), "isDeleted = ?", new String[]{"1"});
        Logger2.info("SkuItemDao", "[removeIsDeleted] delete " + affectRows + " rows!");
    }
}
