/*
 * Runnable that rewrites the stored items of one SKU. It first marks the SKU as deleted, then
 * rewrites the SKU through DatabaseUpgradeUtil, and then replaces each of its items one at a time.
 * SkuDbHelper.evictSku runs it inside a transaction.
 */
package com.renvivel.perfectlib.ph.database.ymk.sku;

import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.hc.YMKDatabase;

import java.util.Collections;

import app.prefs.Logger2;
import app.common.ErrorReporter;

final class DeleteSkuRunnable implements Runnable
{
    private final SQLiteDatabase database;
    private final Sku sku;

    private DeleteSkuRunnable(SQLiteDatabase database, Sku sku)
    {
        this.database = database;
        this.sku = sku;
    }

    public static Runnable create(SQLiteDatabase database, Sku sku)
    {
        return new DeleteSkuRunnable(database, sku);
    }

    @Override
    public void run()
    {
        // This step runs before any re-insert below, so the isDeleted update only reaches rows
        // that exist at this point.
        SkuDbHelper.markAsDeleted(database, Collections.singletonList(sku.skuGUID));

        DatabaseUpgradeUtil.deleteSkuItemsBySku(database, sku.skuGUID);
        DatabaseUpgradeUtil.insertSku(database, sku.toBuilder());
        for (Sku.SkuItem item : sku.items)
        {
            String id = item.itemGUID;
            ErrorReporter.check();
            // Each item's old row is deleted by item GUID. insertOrReplace then writes a fresh
            // SkuItem built from the SKU's GUID and this item.
            int affectRows = database.delete(YMKDatabase.getString(database, "SkuItem"), "itemGuid = ?", new String[]{id});
            Logger2.info("SkuItemDao", "[delete] delete id: " + id + ", rowsAffected: " + affectRows);
            SkuItemDao.insertOrReplace(database, new SkuItem(sku.skuGUID, item));
        }
    }
}
