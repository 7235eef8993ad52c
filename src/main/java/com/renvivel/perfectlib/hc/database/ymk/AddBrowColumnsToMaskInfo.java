/*
 * Upgrade step for version 1.14 that adds five integer eyebrow columns to MaskInfo after the base
 * class logs the target version.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

final class AddBrowColumnsToMaskInfo extends VersionedUpgrade {
  AddBrowColumnsToMaskInfo(final int major, final int minor) {
    super(1, 14);
  }

  @Override
  public final void upgrade(final SQLiteDatabase db) {
    super.upgrade(db);
    // add eyebrow columns to MaskInfo table
    db.execSQL("ALTER TABLE MaskInfo ADD BrowPositionX INTEGER DEFAULT 999");
    db.execSQL("ALTER TABLE MaskInfo ADD BrowPositionY INTEGER DEFAULT 999");
    db.execSQL("ALTER TABLE MaskInfo ADD BrowThickness INTEGER DEFAULT 999");
    db.execSQL("ALTER TABLE MaskInfo ADD BrowCurvature INTEGER DEFAULT 999");
    db.execSQL("ALTER TABLE MaskInfo ADD BrowDefinition INTEGER DEFAULT 999");
  }
}
