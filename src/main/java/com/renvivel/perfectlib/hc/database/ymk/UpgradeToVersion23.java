/*
 * Upgrade step for version 1.23 that logs through the base class, then calls
 * GenericTagTableUpgrade.createTables on the same database.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

final class UpgradeToVersion23 extends VersionedUpgrade {
  UpgradeToVersion23(final int major, final int minor) {
    super(1, 23);
  }

  @Override
  public final void upgrade(final SQLiteDatabase db) {
    super.upgrade(db);
    GenericTagTableUpgrade.createTables(db);
  }
}
