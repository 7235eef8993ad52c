/*
 * Runnable that empties the SkuItem table after a preparatory DatabaseUpgradeUtil.prepareClear
 * call. SkuDbHelper.evictAll runs it inside CursorHelper.runInTransaction.
 */
package com.renvivel.perfectlib.ph.database.ymk.sku;

import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.hc.YMKDatabase;

import app.common.ErrorReporter;

final class DeleteAllRunnable implements Runnable
{
    private final SQLiteDatabase database;

    private DeleteAllRunnable(SQLiteDatabase database)
    {
        this.database = database;
    }

    public static Runnable create(SQLiteDatabase database)
    {
        return new DeleteAllRunnable(database);
    }

    @Override
    public void run()
    {
        DatabaseUpgradeUtil.prepareClear(database);
        ErrorReporter.check();
        // A null where clause makes SQLiteDatabase.delete remove every row of the table.
        database.delete(YMKDatabase.getString(database, "SkuItem"), null, null);
    }
}
