package com.renvivel.perfectlib.ph.database.ymk.dalvetro;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.google.common.base.Function;
import com.renvivel.perfectlib.hc.YMKDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a stored SKU set's items (table DalveTroItem), supported patterns (table DalveTroSupportedPattern) and
 * wearing styles (table DalveTroWearingStyle).
 */
public final class DalveTroQueries {

    private DalveTroQueries() {
    }

    /** The rows of the SKU set in the table, in the given order (null: as stored), each read by [read]. */
    private static <T> List<T> rows(String table, String dalveTroId, String orderBy, Function<Cursor, T> read) {
        final List<T> rows = new ArrayList<>();
        final SQLiteDatabase db = YMKDatabase.getReadableDatabase2();
        try (Cursor cursor = db.query(YMKDatabase.getString(db, table), null, "DalveTroId=?",
                new String[]{dalveTroId}, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                rows.add(read.apply(cursor));
            }
        }
        return rows;
    }

    /** The SKU set's items by item guid. */
    private static Map<String, DalveTroEntity> itemsByGuid(String dalveTroId) {
        final Map<String, DalveTroEntity> itemsByGuid = new HashMap<>();
        for (DalveTroEntity item : getItems(dalveTroId)) {
            itemsByGuid.put(item.getItemGuid(), item);
        }
        return itemsByGuid;
    }

    /** The stored SKU sets of these ids that are not marked deleted (DalveTroTemplates.Loader.queryById); read when subscribed. */
    public static io.reactivex.Single<List<DalveTroRecord>> query(List<String> dalveTroIds) {
        return io.reactivex.Single.fromCallable(() -> {
            final List<DalveTroRecord> records = new ArrayList<>();
            for (String dalveTroId : dalveTroIds) {
                records.addAll(com.renvivel.perfectlib.ph.template.DalveTroTemplates.Loader.queryById(dalveTroId));
            }
            return records;
        });
    }

    /** The SKU set's items: each SKU and item (a palette of an eye or hair set) it is made of. */
    public static List<DalveTroEntity> getItems(String dalveTroId) {
        return rows("DalveTroItem", dalveTroId, null, DalveTroEntity::fromCursor);
    }

    /** The SKU set's supported patterns in stored order. */
    public static List<DalveTroSupportedPattern> getSupportedPatterns(String dalveTroId) {
        return rows("DalveTroSupportedPattern", dalveTroId, "_id", DalveTroSupportedPattern::fromCursor);
    }

    /**
     * Each supported pattern's guid with its colour references, each paired with the set's item of its palette (a
     * reference whose palette no item of the set has is left out: the callers read each pair's item).
     */
    public static List<Pair<String, List<Pair<DalveTroEntity, DalveTroSupportedPattern.ColorReference>>>>
    getSupportedPatternReferences(String dalveTroId) {
        final Map<String, DalveTroEntity> itemsByGuid = itemsByGuid(dalveTroId);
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
        return rows("DalveTroWearingStyle", dalveTroId, "_id", DalveTroWearingStyle::fromCursor);
    }

    /**
     * Each wearing style's guid with its colour references, each paired with the set's item of its palette (a
     * reference whose palette no item of the set has is left out).
     */
    public static List<Pair<String, List<Pair<DalveTroEntity, DalveTroWearingStyle.ColorReference>>>>
    getWearingStyleColorReferences(String dalveTroId) {
        final Map<String, DalveTroEntity> itemsByGuid = itemsByGuid(dalveTroId);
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
