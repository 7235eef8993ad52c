/*
 * Reads and writes stored SKU sets across four tables keyed by set id: DalveTro (type, last
 * change, metadata JSON, deleted flag), DalveTroItem, DalveTroSupportedPattern and
 * DalveTroWearingStyle. sync replaces each given set's rows in one transaction and can delete sets
 * no longer listed; findDalveTroById reads DalveTroItem; the Loader methods read DalveTro and skip
 * rows flagged deleted. Each public method calls ErrorReporter.check before it opens the database.
 */
package com.renvivel.perfectlib.ph.template;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import android.content.ContentValues;

import com.google.common.base.Optional;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroEntity;
import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroRecord;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.DalveTroResponse.DalveTroInfo;
import com.renvivel.perfectlib.ymk.model.BeautyMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.common.ErrorReporter;
import app.sdkinit.SettingsHolder;
import dalvetro.DalveTroManager;
import db.CursorHelper;
import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * The stored SKU sets (table DalveTro).
 */
public final class DalveTroTemplates {

    private DalveTroTemplates() {
    }

    /**
     * Every table that holds one set's rows; deleteSet clears each of them, so a table left out
     * here would keep rows after its set is deleted.
     */
    private static final String[] SET_TABLES = {"DalveTro", "DalveTroItem", "DalveTroSupportedPattern", "DalveTroWearingStyle"};

    /**
     * The stored SKU set of this id (its row of table DalveTroItem), absent when none is stored.
     */
    public static Optional<DalveTroEntity> findDalveTroById(String dalveTroId) {
        ErrorReporter.check();
        final SQLiteDatabase db = YMKDatabase.getReadableDatabase2();
        // The "1" limit reads at most one row, and with no ordering given, which row that is is
        // not fixed if several share the id.
        try (Cursor cursor = db.query(YMKDatabase.getString(db, "DalveTroItem"), null, "DalveTroId=?",
                new String[]{dalveTroId}, null, null, null, "1")) {
            return cursor.moveToFirst() ? Optional.of(DalveTroEntity.fromCursor(cursor)) : Optional.<DalveTroEntity>absent();
        }
    }

    /**
     * Writes the SKU sets in one transaction, each replacing its stored rows: the set (table DalveTro, its info as
     * metadata), its SKU and item, and the item as a supported pattern (eye, hair) or wearing style (lipstick).
     * With removeOthers, stored sets not among them are deleted. Runs when subscribed.
     */
    public static Completable sync(final List<DalveTroInfo> dalveTros, final boolean removeOthers) {
        // Each subscription runs the whole sync again.
        return Completable.fromAction(() -> {
            ErrorReporter.check();
            final SQLiteDatabase db = YMKDatabase.getWritableDatabase2();
            // insertOrThrow raises on a failed insert, so a failure ends the Completable with an
            // error instead of being skipped.
            CursorHelper.runInTransaction(db, () -> {
                // Duplicate incoming ids collapse here; this set decides which stored sets the
                // removeOthers pass keeps.
                final Set<String> ids = new HashSet<>();
                for (DalveTroInfo info : dalveTros) {
                    ids.add(info.dalveTroId);
                }
                if (removeOthers) {
                    final List<String> stored = new ArrayList<>();
                    try (Cursor cursor = db.query(YMKDatabase.getString(db, "DalveTro"), new String[]{"DalveTroID"}, null, null,
                            null, null, null)) {
                        while (cursor.moveToNext()) {
                            stored.add(cursor.getString(0));
                        }
                    }
                    // Example: stored A, B, C and incoming B, D delete A and C here; B is deleted
                    // and rewritten below, and D is new.
                    for (String id : stored) {
                        if (!ids.contains(id)) {
                            deleteSet(db, id);
                        }
                    }
                }
                for (DalveTroInfo info : dalveTros) {
                    // Deleting first turns each insert into a replace, so a set whose type changed
                    // keeps no old item, pattern or wearing-style rows.
                    deleteSet(db, info.dalveTroId);
                    final ContentValues set = new ContentValues();
                    set.put("DalveTroID", info.dalveTroId);
                    set.put("Type", info.type);
                    set.put("LastModified", info.lastModified);
                    // The whole DalveTroInfo, including its item guid and SKU item, is kept as
                    // JSON in this column.
                    set.put("Metadata", SettingsHolder.GSON.toJson(info));
                    // A rewritten set is always left unflagged, so the Loader queries return it.
                    set.put("IsDeleted", 0);
                    db.insertOrThrow(YMKDatabase.getString(db, "DalveTro"), null, set);
                    final BeautyMode mode = BeautyMode.valueOfSkuFeatureType(info.type);
                    final boolean jewelry = DalveTroManager.isJewelryMode(mode);
                    final ContentValues item = new ContentValues();
                    item.put("DalveTroId", info.dalveTroId);
                    // Jewelry sets take both guids from the SKU item; other sets get an empty SKU
                    // guid and their own item guid. getSkuItemInfo swaps a null SKU item for an
                    // empty one.
                    item.put("SkuGuid", jewelry ? info.getSkuItemInfo().skuGuid : "");
                    item.put("ItemGuid", jewelry ? info.getSkuItemInfo().itemGuid : info.getItemGuid());
                    db.insertOrThrow(YMKDatabase.getString(db, "DalveTroItem"), null, item);
                    // Eye or hair sets record the item guid as a supported pattern and lipstick
                    // sets as a wearing style; other modes get neither row.
                    if (DalveTroManager.isEyeOrHair(mode) || DalveTroManager.isLipStick(mode)) {
                        final boolean pattern = DalveTroManager.isEyeOrHair(mode);
                        final ContentValues ref = new ContentValues();
                        ref.put("DalveTroId", info.dalveTroId);
                        ref.put(pattern ? "SupportedPatternGuid" : "WearingStyleGuid", info.getItemGuid());
                        db.insertOrThrow(YMKDatabase.getString(db, pattern ? "DalveTroSupportedPattern" : "DalveTroWearingStyle"), null, ref);
                    }
                }
            });
        });
    }

    private static void deleteSet(SQLiteDatabase db, String dalveTroId) {
        // DalveTro names its key DalveTroID and the other tables DalveTroId, so the where clause
        // picks the spelling per table.
        for (String table : SET_TABLES) {
            db.delete(YMKDatabase.getString(db, table), ("DalveTro".equals(table) ? "DalveTroID" : "DalveTroId") + "=?",
                    new String[]{dalveTroId});
        }
    }

    public static final class Loader {

        private Loader() {
        }

        /**
         * The SKU sets of one feature type that are not marked deleted; read when subscribed.
         */
        public static Single<List<DalveTroRecord>> queryByFeatureType(String featureType) {
            // Each subscription runs a new query.
            return Single.fromCallable(() -> {
                ErrorReporter.check();
                final SQLiteDatabase db = YMKDatabase.getReadableDatabase2();
                final List<DalveTroRecord> records = new ArrayList<>();
                // Rows with a non-zero IsDeleted are skipped, and with no ordering given, the
                // order is the one the database returns.
                try (Cursor cursor = db.query(YMKDatabase.getString(db, "DalveTro"), null, "Type=? AND IsDeleted=0",
                        new String[]{featureType}, null, null, null)) {
                    while (cursor.moveToNext()) {
                        records.add(DalveTroRecord.fromCursor(cursor));
                    }
                }
                return records;
            });
        }

        /**
         * The stored SKU set of this id if it is not marked deleted (a list of none or one); read when called.
         */
        public static List<DalveTroRecord> queryById(String dalveTroId) {
            ErrorReporter.check();
            final SQLiteDatabase db = YMKDatabase.getReadableDatabase2();
            final List<DalveTroRecord> records = new ArrayList<>();
            // The "1" limit caps the list at one record even when several rows share the id.
            try (Cursor cursor = db.query(YMKDatabase.getString(db, "DalveTro"), null, "DalveTroID=? AND IsDeleted=0",
                    new String[]{dalveTroId}, null, null, null, "1")) {
                while (cursor.moveToNext()) {
                    records.add(DalveTroRecord.fromCursor(cursor));
                }
            }
            return records;
        }
    }
}
