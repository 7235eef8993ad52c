package com.renvivel.perfectlib.ph.database.ymk.makeup;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lookdb.LookTable;

/**
 * The looks' metadata by guid. The 1.33 schema has no look (makeup item) table, so the rows are kept for the process,
 * as the template store keeps its rows; the database argument names the database the callers mean.
 */
public final class MakeupItemDao {

    private static final Map<String, MakeupItemMetadata> ITEMS = new LinkedHashMap<>();

    private MakeupItemDao() {
    }

    /** Adds or replaces the guid's row. */
    public static synchronized void update(SQLiteDatabase db, LookTable.Type type, MakeupItemMetadata metadata) {
        ITEMS.put(metadata.getGuid(), metadata);
    }

    /** The guid's row, or null. */
    public static synchronized MakeupItemMetadata query(SQLiteDatabase db, String guid) {
        return ITEMS.get(guid);
    }

    /** The guids of the looks of a type, by its stored name. */
    public static synchronized List<String> queryGuidsByType(SQLiteDatabase db, String typeName) {
        final List<String> guids = new ArrayList<>();
        for (MakeupItemMetadata item : ITEMS.values()) {
            if (item.getType().typeName.equals(typeName)) {
                guids.add(item.getGuid());
            }
        }
        return guids;
    }

    /** The guids of the looks that need a fun sticker. */
    public static synchronized List<String> queryFunStickerLookIds(SQLiteDatabase db) {
        final List<String> guids = new ArrayList<>();
        for (MakeupItemMetadata item : ITEMS.values()) {
            if (!item.getFunStickerId().isEmpty()) {
                guids.add(item.getGuid());
            }
        }
        return guids;
    }

    public static synchronized boolean delete(SQLiteDatabase db, String guid) {
        return ITEMS.remove(guid) != null;
    }
}
