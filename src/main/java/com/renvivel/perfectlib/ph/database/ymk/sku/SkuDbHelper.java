/*
 * Static entry points for SKU storage. The evict and mark methods each wrap a matching Runnable in
 * CursorHelper.runInTransaction, so every multi-step change runs as one transaction on the
 * database the caller passes in. loadSku and getSku read through YMKDatabase's readable database
 * instead. Deletion happens in two phases: markAsDeleted flags rows, and removeMarkDeletedContent
 * later purges them.
 */
package com.renvivel.perfectlib.ph.database.ymk.sku;

import android.database.sqlite.SQLiteDatabase;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.perfectlib.hc.YMKDatabase;

import java.util.List;

import app.prefs.Logger2;
import db.CursorHelper;
import com.google.common.base.Optional;

public class SkuDbHelper
{
    private SkuDbHelper()
    {
    }

    /**
     * A missing SKU yields SkuEntity.EMPTY instead of null, so callers check for absence by
     * comparing against that constant.
     */
    public static SkuEntity getSku(String skuGuid)
    {
        Optional<SkuEntity> rs = loadSku(skuGuid);
        return rs.isPresent() ? rs.get() : SkuEntity.EMPTY;
    }

    public static void evictAll(SQLiteDatabase database)
    {
        Logger2.info("SkuDbHelper", "[evictAll] start");
        CursorHelper.runInTransaction(database, DeleteAllRunnable.create(database));
        Logger2.info("SkuDbHelper", "[evictAll] end");
    }

    public static void evictSku(SQLiteDatabase database, Sku sku)
    {
        CursorHelper.runInTransaction(database, DeleteSkuRunnable.create(database, sku));
    }

    public static void evictSkuByGuid(SQLiteDatabase database, String skuGuid)
    {
        CursorHelper.runInTransaction(database, DeleteBySkuGuidRunnable.create(database, skuGuid));
    }

    public static void markAsDeleted(SQLiteDatabase database, List<String> skuGuids)
    {
        Logger2.info("SkuDbHelper", "[markAsDeleted] start, skuGuids=" + skuGuids);
        CursorHelper.runInTransaction(database, MarkSkuDeletedRunnable.create(database, skuGuids));
    }

    public static Optional<SkuEntity> loadSku(String skuGuid)
    {
        SQLiteDatabase database = YMKDatabase.getReadableDatabase2();
        // The argument is looked up as an item GUID. The SKU entity is then loaded by the SKU GUID
        // stored on the matching item, so an item GUID resolves to its parent SKU.
        Optional<SkuItem> rs = SkuItemDao.queryByItemGuid(database, skuGuid);
        if (rs.isPresent())
        {
            return DatabaseUpgradeUtil.loadSkuEntity(database, rs.get().getSkuGuid());
        }
        else
        {
            return Optional.absent();
        }
    }

    @Keep
    public static void removeMarkDeletedContent(SQLiteDatabase database)
    {
        CursorHelper.runInTransaction(database, RemoveDeletedRunnable.create(database));
    }
}
