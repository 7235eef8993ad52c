/*
 * Migrates the DalveTro tables: it creates an empty DalveTroWearingStyle table, then rebuilds
 * DalveTroSupportedPattern so each row carries a generated SupportedPatternGuid and rewritten
 * Metadata. The old table is renamed to a temp name and read fully into memory, grouped by
 * DalveTroId. Each old row is then reinserted after its metadata JSON passes through PatternJson
 * and ColorReferenceJson, which turn numeric strings into JSON numbers. The temp table is dropped
 * only after every insert, and any failure is logged and rethrown wrapped.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Pair;

import db.CursorHelper;
import app.io.IoUtils;
import com.google.common.collect.ArrayListMultimap;
import app.prefs.Logger2;
import app.prefs.ExceptionWrapper;
import json.GsonHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.renvivel.common.gson.Gsonlizable;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import com.google.gson.annotations.SerializedName;

final class DalveTroUpgrade {
  /**
   * Lists the columns of the old DalveTroSupportedPattern layout, read from the renamed temp table
   * during migration.
   */
  static final class DalveTroSupportedPatternColumns implements BaseColumns {
    /**
     * Projection for the query on the temp table; upgrade looks each column up by name, so the
     * array order is not relied on.
     */
    public static String[] getColumns() {
      return new String[]{
          DalveTroId, PatternGuid, Metadata
      };
    }

    static final String DalveTroId = "DalveTroId";
    static final String PatternGuid = "PatternGuid";
    static final String Metadata = "Metadata";
  }

  /**
   * Gson target for one entry of the old colorReferences list; the SerializedName keys map
   * snake_case JSON names onto these fields, and every value is read as a string.
   */
  @Gsonlizable
  static final class ColorReferenceJson {
    @SerializedName("palette_guid")
    public final String paletteGuid;
    @SerializedName("palette_color_index")
    public final String paletteColorIndex;
    @SerializedName("color_intensity")
    public final String colorIntensity;
    @SerializedName("shine_intensity")
    public final String shineIntensity;

    /**
     * Gson uses this no-arg constructor before filling fields, so any key missing from the old
     * JSON stays an empty string and later becomes null in toMap.
     */
    ColorReferenceJson() {
      this.paletteGuid = "";
      this.paletteColorIndex = "";
      this.colorIntensity = "";
      this.shineIntensity = "";
    }

    /**
     * Returns null for null or empty input and for text Integer.parseInt rejects (logged): "7"
     * gives 7, while "7.5" or " 7" give null.
     */
    private static Integer parseIntOrNull(String intString) {
      if (TextUtils.isEmpty(intString)) {
        return null;
      }

      try {
        return Integer.parseInt(intString);
      } catch (Throwable error) {
        Logger2.error("DatabaseUpgrade_1_32", "[tryParse] failed", error);
        return null;
      }
    }

    /**
     * Builds the new-format object: palette_guid is copied as is and the other three become
     * integers or null, so index "2" with intensity "" gives 2 and a null property.
     */
    final JsonObject toMap() {
      final JsonObject jsonModel = new JsonObject();
      jsonModel.addProperty("palette_guid", this.paletteGuid);
      jsonModel.addProperty("palette_color_index", parseIntOrNull(this.paletteColorIndex));
      jsonModel.addProperty("color_intensity", parseIntOrNull(this.colorIntensity));
      jsonModel.addProperty("shine_intensity", parseIntOrNull(this.shineIntensity));
      return jsonModel;
    }
  }

  /**
   * Gson target for one old Metadata value; the field names are the JSON keys read, and the ombre
   * numbers arrive as strings.
   */
  @Gsonlizable
  static final class PatternJson {
    public String thumbnail;
    public List<DalveTroUpgrade.ColorReferenceJson> colorReferences;
    public String ombreRange;
    public String ombreLineOffset;

    /**
     * Defaults for keys absent from the old JSON: empty strings become null ombre values, and the
     * empty list becomes an empty color_references array.
     */
    PatternJson() {
      this.thumbnail = "";
      this.colorReferences = Collections.emptyList();
      this.ombreRange = "";
      this.ombreLineOffset = "";
    }

    /**
     * Same contract as parseIntOrNull but for floats: "0.25" gives 0.25f, and empty or unparsable
     * text gives null.
     */
    private static Float parseFloatOrNull(String floatString) {
      if (TextUtils.isEmpty(floatString)) {
        return null;
      }

      try {
        return Float.parseFloat(floatString);
      } catch (Throwable error) {
        Logger2.error("DatabaseUpgrade_1_32", "[tryParse] failed", error);
        return null;
      }
    }

    /**
     * Serializes to the new Metadata layout and adds pattern_guid from the old PatternGuid column,
     * since the rebuilt table has no such column.
     */
    final String toJson(String patternGuid) {
      final JsonObject jsonModel = new JsonObject();
      jsonModel.addProperty("pattern_guid", patternGuid);
      jsonModel.addProperty("thumbnail", this.thumbnail);
      jsonModel.addProperty("ombre_range", parseFloatOrNull(this.ombreRange));
      jsonModel.addProperty("ombre_line_offset", parseFloatOrNull(this.ombreLineOffset));

      final JsonArray colorReferencesMapList;

      // Null only when the old JSON held an explicit null, because the constructor default is an
      // empty list; that null is passed on as color_references.
      if (this.colorReferences == null) {
        colorReferencesMapList = null;
      } else {
        colorReferencesMapList = new JsonArray();

        for (final ColorReferenceJson colorReferenceJson : this.colorReferences) {
          colorReferencesMapList.add(colorReferenceJson.toMap());
        }
      }
      jsonModel.add("color_references", colorReferencesMapList);
      return GsonHolder.gson.toJson(jsonModel);
    }
  }

  /**
   * Runs against the old schema: DalveTroSupportedPattern with a PatternGuid column must exist,
   * and DalveTroWearingStyle must not, since its CREATE TABLE has no IF NOT EXISTS.
   */
  static void upgrade(final SQLiteDatabase db) {
    final String LOG_TAG = "DatabaseUpgrade_1_32";

    Logger2.info(LOG_TAG, "[createNewTables] start");

    db.execSQL("CREATE TABLE DalveTroWearingStyle (_id INTEGER PRIMARY KEY AUTOINCREMENT,DalveTroId TEXT NOT NULL,WearingStyleGuid TEXT DEFAULT '',Metadata TEXT DEFAULT '',UNIQUE (DalveTroId, WearingStyleGuid) ON CONFLICT REPLACE);");

    Logger2.info(LOG_TAG, "[createNewTables] end");

    Logger2.info(LOG_TAG, "[dumpOldTableToNewTable] start");

    try {
      // Rebuild the table: every old pattern row gets a generated guid and its metadata in the new format.
      final String legacyTable = "DalveTroSupportedPatternTemp";

      // Renaming keeps the old rows readable while the new table takes the original name.
      db.execSQL("ALTER TABLE DalveTroSupportedPattern RENAME TO " + legacyTable);

      db.execSQL("CREATE TABLE DalveTroSupportedPattern (_id INTEGER PRIMARY KEY AUTOINCREMENT,DalveTroId TEXT NOT NULL,SupportedPatternGuid TEXT DEFAULT '',Metadata TEXT DEFAULT '',UNIQUE (DalveTroId, SupportedPatternGuid) ON CONFLICT REPLACE);");

      // Groups rows by DalveTroId so each set's patterns can be numbered in sequence.
      final ArrayListMultimap<String, Pair<String, String>> dalveTroPatternMultimap = ArrayListMultimap.create();

      Cursor cursor = null;

      try {
        // All rows are loaded before any insert, so the temp table is not read while writing.
        cursor = db.query(legacyTable, DalveTroSupportedPatternColumns.getColumns(), null, null, null, null, null, null);
        if (CursorHelper.moveToFirst(cursor)) {
          do {
            final String dalveTroId = cursor.getString(cursor.getColumnIndex(DalveTroSupportedPatternColumns.DalveTroId));
            final String patternGuid = cursor.getString(cursor.getColumnIndex(DalveTroSupportedPatternColumns.PatternGuid));
            final String patternJson = cursor.getString(cursor.getColumnIndex(DalveTroSupportedPatternColumns.Metadata));

            // ArrayListMultimap keeps rows in query order within each key, and that order fixes
            // the numbering below.
            dalveTroPatternMultimap.put(dalveTroId, Pair.create(patternGuid, patternJson));
          } while (cursor.moveToNext());
        }
      } finally {
        IoUtils.closeQuietly(cursor);
      }

      for (final String dalveTroId : dalveTroPatternMultimap.keySet()) {
        final List<Pair<String, String>> patternGuidPatternJsonPairList = dalveTroPatternMultimap.get(dalveTroId);

        for (int i = 0; i < patternGuidPatternJsonPairList.size(); i++) {
          final Pair<String, String> patternGuidPatternJsonPair = patternGuidPatternJsonPairList.get(i);

          final ContentValues values = new ContentValues();

          values.put("DalveTroId", dalveTroId);

          // Patterns are numbered per DalveTroId from 1 and zero-padded to two digits: the third
          // pattern of id X becomes X_sp_03, and a hundredth would be X_sp_100. Each index is used
          // once per id, so the UNIQUE pair cannot collide.
          final String supportedPatternGuid = String.format(Locale.US, "%s_sp_%02d", dalveTroId, i + 1);

          values.put("SupportedPatternGuid", supportedPatternGuid);

          final String legacyMetadata = patternGuidPatternJsonPair.second;
          // The old PatternGuid survives only inside the new metadata, so two rows sharing it
          // still get distinct generated guids.
          final PatternJson patternJson = GsonHolder.gson.fromJson(legacyMetadata, PatternJson.class);
          final String metadata = patternJson.toJson(patternGuidPatternJsonPair.first);

          values.put("Metadata", metadata);

          db.insert("DalveTroSupportedPattern", null, values);
        }
      }

      // Dropped only after every row is copied; an earlier exception skips this and leaves the
      // temp table in place.
      db.execSQL("DROP TABLE IF EXISTS " + legacyTable);
    } catch (Throwable error) {
      Logger2.error(LOG_TAG, "[dumpOldTableToNewTable] failed", error);
      throw ExceptionWrapper.wrap(error);
    }

    Logger2.info(LOG_TAG, "[dumpOldTableToNewTable] end");
  }
}
