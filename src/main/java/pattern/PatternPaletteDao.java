package pattern;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.common.base.Optional;
import com.google.gson.JsonObject;
import com.renvivel.perfectlib.hc.YMKDatabase;

import beauty.util.TemplateUtils;
import iteminfo.ItemInfoEntry;
import json.GsonHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Reads the pattern-palette links (the PatternPaletteInfo rows EffectRepository.saveResult writes) of a palette and
 * a pattern, as ApplyEffectUtility looks them up.
 */
public final class PatternPaletteDao {

    private static final String COLUMNS = "PatternGUID, PaletteGUID, PaletteColorIndex, Source, ColorCount, "
            + "ColorIntensities, Radius, HiddenIntensity, extra";

    private PatternPaletteDao() {
    }

    /** The first link of the palette and the pattern, if there is one. */
    public static Optional<ItemInfoEntry> find(SQLiteDatabase db, String paletteGuid, String patternGuid) {
        return Optional.fromNullable(query(db, "PaletteGUID = ? AND PatternGUID = ?", paletteGuid, patternGuid));
    }

    /** The further properties of the pattern's link with the palette; none: PatternPaletteInfo.EMPTY_PROPERTIES. */
    public static PatternPaletteInfo.Properties queryProperties(SQLiteDatabase db, String patternGuid, String paletteGuid) {
        final Optional<ItemInfoEntry> entry = find(db, paletteGuid, patternGuid);
        return entry.isPresent() ? entry.get().getProperties() : PatternPaletteInfo.EMPTY_PROPERTIES;
    }

    /** The link of the palette and the pattern with these palette colour indexes ("0, 2"), or null. */
    public static ItemInfoEntry get(SQLiteDatabase db, String paletteGuid, String patternGuid, String colorIndexes) {
        return query(db, "PaletteGUID = ? AND PatternGUID = ? AND PaletteColorIndex = ?", paletteGuid, patternGuid,
                colorIndexes);
    }

    /** The patterns linked to the palette, optionally only those with these palette colour indexes ("0, 2"; empty or null: any). */
    public static List<String> queryPatternGuids(SQLiteDatabase db, String paletteGuid, String colorIndexes, boolean includeDeleted) {
        final List<String> args = new ArrayList<>(Collections.singletonList(paletteGuid));
        String where = "PaletteGUID = ?";
        if (!TextUtils.isEmpty(colorIndexes)) {
            where += " AND PaletteColorIndex = ?";
            args.add(colorIndexes);
        }
        return queryGuids(db, "PatternGUID", where, args, includeDeleted);
    }

    /** The palettes linked to the pattern. */
    public static List<String> queryPaletteGuidsForPattern(SQLiteDatabase db, String patternGuid, boolean includeDeleted) {
        return queryGuids(db, "PaletteGUID", "PatternGUID = ?", Collections.singletonList(patternGuid), includeDeleted);
    }

    /** The palettes linked to any of the patterns. */
    public static List<String> queryPaletteGuids(SQLiteDatabase db, List<String> patternGuids, boolean includeDeleted) {
        if (patternGuids.isEmpty()) {
            return Collections.emptyList();
        }
        final String marks = TextUtils.join(", ", Collections.nCopies(patternGuids.size(), "?"));
        return queryGuids(db, "PaletteGUID", "PatternGUID IN (" + marks + ")", patternGuids, includeDeleted);
    }

    /** The pattern's links in stored order; rows marked deleted only when asked for. */
    public static List<ItemInfoEntry> queryByPattern(SQLiteDatabase db, String patternGuid, boolean includeDeleted) {
        return queryList(db, "PatternGUID = ?" + (includeDeleted ? "" : " AND isDeleted = 0"), "-1", patternGuid);
    }

    /** The palette's distinct palette colour index lists ("0, 2": its sub palettes), in stored order. */
    public static List<String> querySubPaletteIds(SQLiteDatabase db, String paletteGuid, boolean includeDeleted) {
        return queryGuids(db, "PaletteColorIndex", "PaletteGUID = ?", Collections.singletonList(paletteGuid), includeDeleted);
    }

    /** The palette's links, at most limit of them. */
    public static List<ItemInfoEntry> queryByPalette(SQLiteDatabase db, String paletteGuid, String limit) {
        return queryList(db, "PaletteGUID = ?", limit, paletteGuid);
    }

    /** The palette's links with these palette colour indexes ("0, 2"), at most limit of them. */
    public static List<ItemInfoEntry> queryByColorIndexes(SQLiteDatabase db, String paletteGuid, String colorIndexes, String limit) {
        return queryList(db, "PaletteGUID = ? AND PaletteColorIndex = ?", limit, paletteGuid, colorIndexes);
    }

    /** The stored colour intensities of the pattern in the palette, by colour position; none without a link. */
    public static List<Integer> getColorIntensities(String patternGuid, String paletteGuid) {
        final Optional<ItemInfoEntry> link = find(YMKDatabase.getReadableDatabase2(), paletteGuid, patternGuid);
        return link.isPresent() ? link.get().getColorIntensityList() : Collections.<Integer>emptyList();
    }

    /** The link's secondary (hidden) intensity; -1 when it is unset or there is no link. */
    public static int getSecondaryIntensity(String patternGuid, String paletteGuid) {
        final Optional<ItemInfoEntry> link = find(YMKDatabase.getReadableDatabase2(), paletteGuid, patternGuid);
        return link.isPresent() ? TemplateUtils.parseInt(link.get().getHiddenIntensity()) : -1;
    }

    /** The link's radius intensity; -1 when it is unset or there is no link. */
    public static int getRadiusIntensity(String patternGuid, String paletteGuid) {
        final Optional<ItemInfoEntry> link = find(YMKDatabase.getReadableDatabase2(), paletteGuid, patternGuid);
        return link.isPresent() ? TemplateUtils.parseInt(link.get().getRadius()) : -1;
    }

    /** The distinct values of one guid column in stored order; rows marked deleted only when asked for. */
    private static List<String> queryGuids(SQLiteDatabase db, String column, String where, List<String> args, boolean includeDeleted) {
        final List<String> guids = new ArrayList<>();
        final Cursor cursor = db.rawQuery("SELECT " + column + " FROM " + YMKDatabase.getString(db, "PatternPaletteInfo")
                + " WHERE " + where + (includeDeleted ? "" : " AND isDeleted = 0") + " GROUP BY " + column + " ORDER BY MIN(_id)",
                args.toArray(new String[0]));
        try {
            while (cursor.moveToNext()) {
                guids.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return guids;
    }

    private static List<ItemInfoEntry> queryList(SQLiteDatabase db, String where, String limit, String... args) {
        final List<ItemInfoEntry> entries = new ArrayList<>();
        final Cursor cursor = db.rawQuery("SELECT " + COLUMNS + " FROM " + YMKDatabase.getString(db, "PatternPaletteInfo")
                + " WHERE " + where + " ORDER BY _id LIMIT ?", concat(args, limit));
        try {
            while (cursor.moveToNext()) {
                entries.add(toEntry(cursor));
            }
        } finally {
            cursor.close();
        }
        return entries;
    }

    private static String[] concat(String[] args, String last) {
        final String[] all = Arrays.copyOf(args, args.length + 1);
        all[args.length] = last;
        return all;
    }

    private static ItemInfoEntry query(SQLiteDatabase db, String where, String... args) {
        final Cursor cursor = db.rawQuery("SELECT " + COLUMNS + " FROM " + YMKDatabase.getString(db, "PatternPaletteInfo")
                + " WHERE " + where + " LIMIT 1", args);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return toEntry(cursor);
        } finally {
            cursor.close();
        }
    }

    private static ItemInfoEntry toEntry(Cursor cursor) {
        final String extra = cursor.getString(8);
        final JsonObject attributes = extra == null ? new JsonObject() : GsonHolder.gson.fromJson(extra, JsonObject.class);
        return new ItemInfoEntry(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                cursor.getInt(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                new ItemInfoEntry.PatternSpec(attributes, false));
    }
}
