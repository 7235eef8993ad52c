/*
 * Reads and writes the rows of table Sku as SkuEntity values. insertSku stores an entity's values
 * by guid, the deletes and the isDeleted update change rows, and getAllSkus and loadSkuEntity
 * share one query helper that turns each cursor row into an entity. Every method that touches the
 * database calls ErrorReporter.check first.
 */
package com.renvivel.perfectlib.ph.database.ymk.sku;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.base.Optional;
import com.renvivel.perfectlib.hc.YMKDatabase;

import java.util.ArrayList;
import java.util.List;

import app.common.ErrorReporter;
import app.io.IoUtils;
import db.CursorHelper;

/** Table Sku: one row per downloaded SKU (its items are in SkuItem). */
public final class DatabaseUpgradeUtil {
    static final String TABLE = "Sku";
    /**
     * SkuEntity.fromCursor copies only these columns, so a column added to the table must be
     * listed here before reads return it.
     */
    static final String[] COLUMNS = {"skuId", "skuGuid", "name", "longName", "isDefault", "vendor", "startDate",
            "endDate", "featureType", "featureSubtype", "lastModified", "info", "customerId", "isDeleted", "extraInfo",
            "hidden"};

    private DatabaseUpgradeUtil() {
    }

    /** Adds or replaces the SKU's row (one row per guid). */
    public static void insertSku(SQLiteDatabase db, SkuEntity sku) {
        ErrorReporter.check();
        // With CONFLICT_REPLACE, a row that clashes with a unique constraint is replaced instead
        // of failing the insert.
        db.insertWithOnConflict(YMKDatabase.getString(db, TABLE), null, sku.toValues(), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Removes the SKU's row. */
    static void deleteSkuItemsBySku(SQLiteDatabase db, String skuGuid) {
        ErrorReporter.check();
        db.delete(YMKDatabase.getString(db, TABLE), "skuGuid = ?", new String[]{skuGuid});
    }

    /** Removes every SKU row (before the items are cleared). */
    static void prepareClear(SQLiteDatabase db) {
        ErrorReporter.check();
        // A null where clause matches every row, so the whole table is emptied.
        db.delete(YMKDatabase.getString(db, TABLE), null, null);
    }

    /** Flags the SKUs' rows as deleted; they go when their content is removed. */
    static void markItemsDeleted(SQLiteDatabase db, List<String> skuGuids) {
        ErrorReporter.check();
        db.execSQL("UPDATE " + YMKDatabase.getString(db, TABLE) + " SET isDeleted = 1 WHERE skuGuid"
                + CursorHelper.toInClause(skuGuids));
    }

    static List<SkuEntity> getAllSkus(SQLiteDatabase db) {
        return query(db, null, null);
    }

    public static Optional<SkuEntity> loadSkuEntity(SQLiteDatabase db, String skuGuid) {
        final List<SkuEntity> skus = query(db, "skuGuid = ?", new String[]{skuGuid});
        // When several rows share the guid, the first one the cursor returns is used; no row gives
        // absent.
        return skus.isEmpty() ? Optional.<SkuEntity>absent() : Optional.of(skus.get(0));
    }

    private static List<SkuEntity> query(SQLiteDatabase db, String selection, String[] args) {
        ErrorReporter.check();
        final List<SkuEntity> skus = new ArrayList<>();
        Cursor cursor = null;
        try {
            // No order is given, so rows come back in whatever order SQLite returns them.
            cursor = db.query(TABLE, COLUMNS, selection, args, null, null, null);
            while (cursor.moveToNext()) {
                skus.add(SkuEntity.fromCursor(cursor));
            }
            return skus;
        } finally {
            // The finally block closes the cursor even when SkuEntity.fromCursor throws partway
            // through the rows.
            IoUtils.close(cursor);
        }
    }
}
