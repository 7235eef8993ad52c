package pattern;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.base.Optional;
import com.google.gson.JsonObject;
import com.renvivel.perfectlib.hc.YMKDatabase;

import iteminfo.ItemInfoEntry;
import json.GsonHolder;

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

    /** The link of the palette and the pattern with these palette colour indexes ("0, 2"), or null. */
    public static ItemInfoEntry get(SQLiteDatabase db, String paletteGuid, String patternGuid, String colorIndexes) {
        return query(db, "PaletteGUID = ? AND PatternGUID = ? AND PaletteColorIndex = ?", paletteGuid, patternGuid,
                colorIndexes);
    }

    private static ItemInfoEntry query(SQLiteDatabase db, String where, String... args) {
        final Cursor cursor = db.rawQuery("SELECT " + COLUMNS + " FROM " + YMKDatabase.getString(db, "PatternPaletteInfo")
                + " WHERE " + where + " LIMIT 1", args);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            final String extra = cursor.getString(8);
            final JsonObject attributes = extra == null ? new JsonObject() : GsonHolder.gson.fromJson(extra, JsonObject.class);
            return new ItemInfoEntry(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getInt(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                    new ItemInfoEntry.PatternSpec(attributes, false));
        } finally {
            cursor.close();
        }
    }
}
