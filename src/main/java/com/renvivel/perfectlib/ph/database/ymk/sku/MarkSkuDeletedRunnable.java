/*
 * Runnable that soft-deletes the SkuItem rows of a list of SKU GUIDs by setting isDeleted to 1,
 * and then invalidates ProductCache for the GUIDs that SkuItemDao.querySkuGuids returned.
 * SkuDbHelper.markAsDeleted runs it inside a transaction. The flagged rows stay in the table until
 * RemoveDeletedRunnable purges them.
 */
package com.renvivel.perfectlib.ph.database.ymk.sku;

import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.hc.YMKDatabase;

import java.util.List;

import app.cache.ProductCache;
import app.prefs.ExceptionWrapper;
import app.prefs.Logger2;
import app.common.ErrorReporter;
import db.CursorHelper;

final class MarkSkuDeletedRunnable implements Runnable
{
    private final SQLiteDatabase database;
    private final List<String> skuGuids;

    private MarkSkuDeletedRunnable(SQLiteDatabase database, List<String> skuGuids)
    {
        this.database = database;
        this.skuGuids = skuGuids;
    }

    public static Runnable create(SQLiteDatabase database, List<String> skuGuids)
    {
        return new MarkSkuDeletedRunnable(database, skuGuids);
    }

    @Override
    public void run()
    {
        // The query runs before anything is changed, so it sees the rows as they were before this
        // runnable touched them.
        List<String> invalidateProductGuids = SkuItemDao.querySkuGuids(database, skuGuids);
        DatabaseUpgradeUtil.markItemsDeleted(database, skuGuids);

        ErrorReporter.check();
        try
        {
            String tableName = YMKDatabase.getString(database, "SkuItem");
            String sql = "UPDATE " + tableName
                    + " SET isDeleted = 1 WHERE "
                    + "skuGuid IN (" + CursorHelper.toSqlList(skuGuids) + ")";
            database.execSQL(CursorHelper.escapeSql(sql));
        }
        catch (Throwable e)
        {
            Logger2.error("SkuItemDao", "[markAsDeletedBySkuGuid] failed", e);
            // The failure is logged and rethrown in wrapped form to the caller of run. Because of
            // this, ProductCache.invalidate below is skipped.
            throw ExceptionWrapper.wrap(e);
        }
        ProductCache.invalidate(database, invalidateProductGuids);
    }
}
