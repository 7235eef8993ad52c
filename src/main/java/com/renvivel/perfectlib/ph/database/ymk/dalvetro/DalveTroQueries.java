package com.renvivel.perfectlib.ph.database.ymk.dalvetro;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.renvivel.perfectlib.hc.YMKDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a stored SKU set's items (table DalveTroItem) and supported patterns (table DalveTroSupportedPattern).
 */
public final class DalveTroQueries {

    private DalveTroQueries() {
    }

    /** The SKU set's items: each SKU and item (a palette of an eye or hair set) it is made of. */
    public static List<DalveTroEntity> getItems(String dalveTroId) {
        final List<DalveTroEntity> items = new ArrayList<>();
        final SQLiteDatabase db = YMKDatabase.getReadableDatabase2();
        try (Cursor cursor = db.query(YMKDatabase.getString(db, "DalveTroItem"), null, "DalveTroId=?",
                new String[]{dalveTroId}, null, null, null)) {
            while (cursor.moveToNext()) {
                items.add(DalveTroEntity.fromCursor(cursor));
            }
        }
        return items;
    }

    /** The SKU set's supported patterns in stored order. */
    public static List<DalveTroSupportedPattern> getSupportedPatterns(String dalveTroId) {
        final List<DalveTroSupportedPattern> patterns = new ArrayList<>();
        final SQLiteDatabase db = YMKDatabase.getReadableDatabase2();
        try (Cursor cursor = db.query(YMKDatabase.getString(db, "DalveTroSupportedPattern"), null, "DalveTroId=?",
                new String[]{dalveTroId}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                patterns.add(DalveTroSupportedPattern.fromCursor(cursor));
            }
        }
        return patterns;
    }

    /**
     * Each supported pattern's guid with its colour references, each paired with the set's item of its palette (a
     * reference whose palette no item of the set has is left out: the callers read each pair's item).
     */
    public static List<Pair<String, List<Pair<DalveTroEntity, DalveTroSupportedPattern.ColorReference>>>>
    getSupportedPatternReferences(String dalveTroId) {
        final Map<String, DalveTroEntity> itemsByGuid = new HashMap<>();
        for (DalveTroEntity item : getItems(dalveTroId)) {
            itemsByGuid.put(item.getItemGuid(), item);
        }
        final List<Pair<String, List<Pair<DalveTroEntity, DalveTroSupportedPattern.ColorReference>>>> result = new ArrayList<>();
        for (DalveTroSupportedPattern pattern : getSupportedPatterns(dalveTroId)) {
            final List<Pair<DalveTroEntity, DalveTroSupportedPattern.ColorReference>> references = new ArrayList<>();
            for (DalveTroSupportedPattern.ColorReference reference : pattern.colorReferences) {
                final DalveTroEntity item = itemsByGuid.get(reference.paletteGuid);
                if (item != null) {
                    references.add(Pair.create(item, reference));
                }
            }
            result.add(Pair.create(pattern.supportedPatternGuid, references));
        }
        return result;
    }

    /** The SKU set's wearing styles in stored order. */
    public static List<DalveTroWearingStyle> getWearingStyles(String dalveTroId) {
        final List<DalveTroWearingStyle> styles = new ArrayList<>();
        final SQLiteDatabase db = YMKDatabase.getReadableDatabase2();
        try (Cursor cursor = db.query(YMKDatabase.getString(db, "DalveTroWearingStyle"), null, "DalveTroId=?",
                new String[]{dalveTroId}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                styles.add(DalveTroWearingStyle.fromCursor(cursor));
            }
        }
        return styles;
    }

    /**
     * Each wearing style's guid with its colour references, each paired with the set's item of its palette (a
     * reference whose palette no item of the set has is left out).
     */
    public static List<Pair<String, List<Pair<DalveTroEntity, DalveTroWearingStyle.ColorReference>>>>
    getWearingStyleColorReferences(String dalveTroId) {
        final Map<String, DalveTroEntity> itemsByGuid = new HashMap<>();
        for (DalveTroEntity item : getItems(dalveTroId)) {
            itemsByGuid.put(item.getItemGuid(), item);
        }
        final List<Pair<String, List<Pair<DalveTroEntity, DalveTroWearingStyle.ColorReference>>>> result = new ArrayList<>();
        for (DalveTroWearingStyle style : getWearingStyles(dalveTroId)) {
            final List<Pair<DalveTroEntity, DalveTroWearingStyle.ColorReference>> references = new ArrayList<>();
            for (DalveTroWearingStyle.ColorReference reference : style.colorReferences) {
                final DalveTroEntity item = itemsByGuid.get(reference.paletteGuid);
                if (item != null) {
                    references.add(Pair.create(item, reference));
                }
            }
            result.add(Pair.create(style.wearingStyleGuid, references));
        }
        return result;
    }

    /**
     * Each wearing style's guid with its SKU items, each paired with the set's item of the same SKU and item guid
     * (a reference without such an item is left out).
     */
    public static List<Pair<String, List<Pair<DalveTroEntity, DalveTroWearingStyle.PatternReference>>>>
    getWearingStylePatternReferences(String dalveTroId) {
        final Map<Pair<String, String>, DalveTroEntity> items = new HashMap<>();
        for (DalveTroEntity item : getItems(dalveTroId)) {
            items.put(Pair.create(item.getSkuId(), item.getItemGuid()), item);
        }
        final List<Pair<String, List<Pair<DalveTroEntity, DalveTroWearingStyle.PatternReference>>>> result = new ArrayList<>();
        for (DalveTroWearingStyle style : getWearingStyles(dalveTroId)) {
            final List<Pair<DalveTroEntity, DalveTroWearingStyle.PatternReference>> references = new ArrayList<>();
            for (DalveTroWearingStyle.PatternReference reference : style.patterns) {
                final DalveTroEntity item = items.get(Pair.create(reference.skuGuid, reference.itemGuid));
                if (item != null) {
                    references.add(Pair.create(item, reference));
                }
            }
            result.add(Pair.create(style.wearingStyleGuid, references));
        }
        return result;
    }
}
