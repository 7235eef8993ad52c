/*
 * Static SQLite access for SkuItem rows. insertOrReplace writes the ContentValues produced by
 * SkuItem, and the query methods run a query or rawQuery whose cursor fromCursor turns into an
 * immutable list built through SkuItem's builder. Every public method first calls
 * ErrorReporter.check. Query errors are logged and rethrown wrapped, and cursors are closed in
 * finally blocks only after the list is fully built.
 */
package com.renvivel.perfectlib.ph.database.ymk.sku;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.collect.ImmutableList;
import app.prefs.CollectionUtils;
import app.prefs.ExceptionWrapper;
import app.prefs.Logger2;
import com.renvivel.perfectlib.hc.YMKDatabase;
import app.common.ErrorReporter;
import app.io.IoUtils;
import db.CursorHelper;
import db.Schema;
import com.google.common.base.Optional;
import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;

public final class SkuItemDao {

    /**
     * SQLite REPLACE inserts the row or, on a uniqueness conflict, deletes the existing row and
     * inserts this one. The same item is returned on success.
     */
    public static SkuItem insertOrReplace(
            SQLiteDatabase db,
            SkuItem skuItem) {
        ErrorReporter.check();
        final ContentValues cv = skuItem.toContentValues();
        try {
            final long id = db.replace(YMKDatabase.getString(db, "SkuItem"), null, cv);
            // SQLiteDatabase.replace signals failure with -1; this case returns null instead of
            // throwing.
            if (id < 0) {
                Logger2.warn("SkuItemDao", "[insertOrReplace] failed. id: " + id);
                return null;
            }
            return skuItem;
        } catch (Throwable e) {
            Logger2.error("SkuItemDao", "[insertOrReplace] error", e);
            // Thrown exceptions, unlike a -1 result, are logged and rethrown wrapped, so callers
            // must handle both a null return and an exception.
            throw ExceptionWrapper.wrap(e);
        }
    }

    /**
     * With no rows this returns an empty list. The do-while reads the current row before
     * advancing, so it relies on the cursor already sitting on the first row once hasRows returns
     * true.
     */
    private static List<SkuItem> fromCursor(Cursor cursor) {
        if (!CursorHelper.hasRows(cursor)) {
            return Collections.emptyList();
        }
        final ImmutableList.Builder<SkuItem> rtn = ImmutableList.builder();
        do {
            // isDeleted is not read, so every item built here reports isDeleted 0 and writing it
            // back with insertOrReplace stores 0.
            rtn.add(SkuItem.newBuilder()
                    .setItemGuid(cursor.getString(cursor.getColumnIndex("itemGuid")))
                    .setSkuGuid(cursor.getString(cursor.getColumnIndex("skuGuid")))
                    .setHot(cursor.getInt(cursor.getColumnIndex("isHot")))
                    .setFreeSampleUrl(cursor.getString(cursor.getColumnIndex("freeSampleUrl")))
                    .setShoppingUrl(cursor.getString(cursor.getColumnIndex("shoppingUrl")))
                    .setMoreInfoUrl(cursor.getString(cursor.getColumnIndex("moreInfoUrl")))
                    .setItemDescription(cursor.getString(cursor.getColumnIndex("itemDescription")))
                    .setCustomerInfo(cursor.getString(cursor.getColumnIndex("customerInfo")))
                    .setItemThumbnailPath(cursor.getString(cursor.getColumnIndex("itemThumbnailPath")))
                    .setItemThumbnailIndexedPath(cursor.getString(cursor.getColumnIndex("itemThumbnailIndexedPath")))
                    .setItemPaletteThumbnail(cursor.getString(cursor.getColumnIndex("itemPaletteThumbnail")))
                    .setDisplayColorList(cursor.getString(cursor.getColumnIndex("displayColorList")))
                    .setColorNumber(cursor.getString(cursor.getColumnIndex("colorNumber")))
                    .setItemName(cursor.getString(cursor.getColumnIndex("itemName")))
                    .setItemLongName(cursor.getString(cursor.getColumnIndex("itemLongName")))
                    .setIsIntensitySliderHidden(cursor.getString(cursor.getColumnIndex("isIntensitySliderHidden")))
                    .setIsRadiusSliderHidden(cursor.getString(cursor.getColumnIndex("isRadiusSliderHidden")))
                    .setIsHiddenIntensitySliderHidden(cursor.getString(cursor.getColumnIndex("isHiddenIntensitySliderHidden")))
                    .setIsShineIntensitySliderHidden(cursor.getString(cursor.getColumnIndex("isShineIntensitySliderHidden")))
                    .setExtraData(cursor.getString(cursor.getColumnIndex("extraData")))
                    .build());
        } while (cursor.moveToNext());
        return rtn.build();
    }

    /**
     * Returns item GUIDs, not SKU GUIDs, for the rows whose skuGuid is in the given set, ordered
     * by _id. Rows are not filtered on isDeleted, and blockingGet makes the Rx stream synchronous.
     */
    public static List<String> querySkuGuids(
            SQLiteDatabase db,
            Iterable<String> skuGuids) {
        ErrorReporter.check();
        ErrorReporter.check();
        return (List) Observable.fromIterable(queryItems(
                db,
                Schema.Columns.ALL,
                "skuGuid" + CursorHelper.inClause(skuGuids),
                null,
                "_id ASC",
                null))
                .map(ItemGuidMapper.getInstance())
                .toList().blockingGet();
    }

    /**
     * Only rows with isDeleted 0 are returned, oldest _id first; skuGuid is a bound argument.
     */
    public static List<SkuItem> queryBySkuGuid(
            SQLiteDatabase db,
            String skuGuid) {
        ErrorReporter.check();
        return queryItems(
                db,
                Schema.Columns.ALL,
                "skuGuid=? AND isDeleted=?",
                new String[]{skuGuid, "0"},
                "_id ASC",
                null);
    }

    /**
     * Uses rawQuery with no bound arguments, so joinValues builds the literal IN list. There is no
     * isDeleted filter and no ORDER BY, so row order is whatever SQLite returns.
     */
    public static List<SkuItem> queryByItemGuids(
            SQLiteDatabase db,
            List<String> itemGuids) {
        ErrorReporter.check();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(
                    CursorHelper.normalizeQuery("SELECT * FROM " + YMKDatabase.getString(db, "SkuItem") +
                            " WHERE itemGuid IN (" + CursorHelper.joinValues(itemGuids) + ")"),
                    null);
            return fromCursor(cursor);
        } catch (Throwable e) {
            Logger2.error("SkuItemDao", "[get] error", e);
            throw ExceptionWrapper.wrap(e);
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    /**
     * Shared query path that passes the literal table name "SkuItem". fromCursor materializes
     * every row before the finally block closes the cursor.
     */
    private static List<SkuItem> queryItems(
            SQLiteDatabase db,
            String[] columns,
            String selection,
            String[] selectionArgs,
            String orderBy,
            String limit) {
        ErrorReporter.check();
        Cursor cursor = null;
        try {
            cursor = db.query("SkuItem",
                    columns,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    orderBy,
                    limit);
            return fromCursor(cursor);
        } catch (Throwable e) {
            Logger2.error("SkuItemDao", "[get] error", e);
            throw ExceptionWrapper.wrap(e);
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    /**
     * Limits the query to "1" with no ordering and no isDeleted filter, so a deleted row can be
     * returned; Optional.absent() means no row has that itemGuid.
     */
    public static Optional<SkuItem> queryByItemGuid(
            SQLiteDatabase db,
            String itemGuid) {
        ErrorReporter.check();
        final List<SkuItem> items = queryItems(
                db,
                Schema.Columns.ALL,
                "itemGuid=?",
                new String[]{itemGuid},
                null,
                "1");
        if (CollectionUtils.isEmpty(items)) {
            return Optional.absent();
        } else {
            return Optional.of(items.get(0));
        }
    }
}
