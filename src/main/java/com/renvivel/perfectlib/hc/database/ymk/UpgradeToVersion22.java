/*
 * Upgrade step for version 1.22 that logs through the base class, then calls
 * HairCareProductTableUpgrade.createTables on the same database.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

final class UpgradeToVersion22 extends VersionedUpgrade {
  UpgradeToVersion22(final int major, final int minor) {
    super(1, 22);
  }

  @Override
  public final void upgrade(final SQLiteDatabase db) {
    super.upgrade(db);
    HairCareProductTableUpgrade.createTables(db);
  }
}
