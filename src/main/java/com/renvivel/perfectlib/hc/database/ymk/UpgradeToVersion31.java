/*
 * Upgrade step for version 1.31 that logs through the base class, then calls
 * TutorialInfoTableUpgrade.createTables on the same database.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

final class UpgradeToVersion31 extends VersionedUpgrade {
  UpgradeToVersion31(final int major, final int minor) {
    super(1, 31);
  }

  @Override
  public final void upgrade(final SQLiteDatabase db) {
    super.upgrade(db);
    TutorialInfoTableUpgrade.createTables(db);
  }
}
