/*
 * Upgrade step for version 1.25 that logs through the base class, then calls
 * SkinCareProductTableUpgrade.createTables on the same database.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

final class UpgradeToVersion25 extends VersionedUpgrade {
  UpgradeToVersion25(final int major, final int minor) {
    super(1, 25);
  }

  @Override
  public final void upgrade(final SQLiteDatabase db) {
    super.upgrade(db);
    SkinCareProductTableUpgrade.createTables(db);
  }
}
