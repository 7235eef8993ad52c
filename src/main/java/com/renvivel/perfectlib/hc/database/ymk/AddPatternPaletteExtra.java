/*
 * Upgrade step for version 1.16 that adds a text extra column to PatternPaletteInfo; rows already
 * present take the column's declared default.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

final class AddPatternPaletteExtra extends VersionedUpgrade {
  AddPatternPaletteExtra(final int major, final int minor) {
    super(1, 16);
  }

  @Override
  public final void upgrade(final SQLiteDatabase db) {
    super.upgrade(db);
    // v16 add PatternPaletteInfo.extra
    db.execSQL("ALTER TABLE PatternPaletteInfo ADD extra TEXT DEFAULT ''");
  }
}
