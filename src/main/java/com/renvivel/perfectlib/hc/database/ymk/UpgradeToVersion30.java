/*
 * Upgrade step for version 1.30 that logs through the base class, then calls
 * BackgroundInfoTableUpgrade.createTables on the same database.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

final class UpgradeToVersion30 extends VersionedUpgrade {
  UpgradeToVersion30(final int major, final int minor) {
    super(1, 30);
  }

  @Override
  public final void upgrade(final SQLiteDatabase db) {
    super.upgrade(db);
    BackgroundInfoTableUpgrade.createTables(db);
  }
}
