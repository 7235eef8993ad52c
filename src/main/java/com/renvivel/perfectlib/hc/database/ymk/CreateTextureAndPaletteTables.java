/*
 * Upgrade step for version 1.18 that indexes lookup columns of
 * CacheStrategyForCacheFirstThenUpdate and PatternPaletteInfo and creates TextureInfo and
 * PaletteTextureInfo with their indexes. It then overwrites ReferencedIds on every IdSystemInfo
 * row with one fixed JSON array literal. The indexes use IF NOT EXISTS but the tables do not, so
 * the CREATE TABLE statements fail if those tables are already present.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

final class CreateTextureAndPaletteTables extends VersionedUpgrade {
  CreateTextureAndPaletteTables(final int major, final int minor) {
    super(1, 18);
  }

  @Override
  public final void upgrade(final SQLiteDatabase db) {
    super.upgrade(db);
    // v18 add indexes
    db.execSQL("CREATE INDEX IF NOT EXISTS " +
               "'index_cache_strategy_for_cache_first_then_update' " +
               "ON CacheStrategyForCacheFirstThenUpdate(Guid)");
    // PatternPaletteInfo gets three separate indexes, one each for pattern, palette and color
    // index lookups.
    db.execSQL("CREATE INDEX IF NOT EXISTS " +
               "'index_pattern_palette_pattern_guid' " +
               "ON PatternPaletteInfo(PatternGUID)");
    db.execSQL("CREATE INDEX IF NOT EXISTS " +
               "'index_pattern_palette_palette_guid' " +
               "ON PatternPaletteInfo(PaletteGUID)");
    db.execSQL("CREATE INDEX IF NOT EXISTS " +
               "'index_pattern_palette_palette_color_index' " +
               "ON PatternPaletteInfo(PaletteColorIndex)");

    // v18 add TextureInfo
    db.execSQL("CREATE TABLE TextureInfo (" +
               "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
               "GUID TEXT," +
               "Thumbnail TEXT," +
               "ExtraData TEXT, " +
               "UNIQUE (GUID) ON CONFLICT IGNORE" +
               ");");
    // Because of UNIQUE (GUID) ON CONFLICT IGNORE, a second insert with the same GUID is dropped
    // and the first row is kept.
    db.execSQL("CREATE INDEX IF NOT EXISTS " +
               "'index_texture_guid' " +
               "ON TextureInfo(GUID)");

    // v18 add PaletteTextureInfo
    db.execSQL("CREATE TABLE PaletteTextureInfo (" +
               "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
               "PaletteID TEXT," +
               "TextureID TEXT," +
               "ExtraData TEXT, " +
               "UNIQUE (PaletteID, TextureID) ON CONFLICT IGNORE" +
               ");");
    // PaletteTextureInfo likewise ignores a repeated PaletteID and TextureID pair; these two
    // indexes serve lookups from either side.
    db.execSQL("CREATE INDEX IF NOT EXISTS " +
               "'index_palette_texture_palette_guid' " +
               "ON PaletteTextureInfo(PaletteID)");
    db.execSQL("CREATE INDEX IF NOT EXISTS " +
               "'index_palette_texture_texture_guid' " +
               "ON PaletteTextureInfo(TextureID)");

    // v18 reset the referenced ids of every id system entry
    db.execSQL("UPDATE IdSystemInfo SET ReferencedIds = '[\"-_-\"]'");
  }
}
