/*
 * Runnable that removes the SkuItem rows that belong to one SKU GUID. SkuDbHelper.evictSkuByGuid
 * runs it inside a transaction, so the DatabaseUpgradeUtil step and the row delete are applied or
 * rolled back together.
 */
package com.renvivel.perfectlib.ph.database.ymk.sku;

import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.hc.YMKDatabase;

import app.prefs.Logger2;
import app.common.ErrorReporter;

final class DeleteBySkuGuidRunnable implements Runnable
{
    private final SQLiteDatabase database;
    private final String skuGuid;

    private DeleteBySkuGuidRunnable(SQLiteDatabase database, String skuGuid)
    {
        this.database = database;
        this.skuGuid = skuGuid;
    }

    public static Runnable create(SQLiteDatabase database, String skuGuid)
    {
        return new DeleteBySkuGuidRunnable(database, skuGuid);
    }

    @Override
    public void run()
    {
        DatabaseUpgradeUtil.deleteSkuItemsBySku(database, skuGuid);
        ErrorReporter.check();
        // The GUID is passed as a bound argument and not spliced into the SQL. The returned count
        // is only logged, so a GUID with no rows is not treated as an error.
        int affectRows = database.delete(
                YMKDatabase.getString(database, "SkuItem"), "skuGuid = ?", new String[]{skuGuid}
        );
        Logger2.info("SkuItemDao", "[delete] delete id: " + skuGuid + ", rowsAffected: " + affectRows);
    }
}
