/*
 * Upgrade step for version 1.26 that logs through the base class, then calls
 * SkinCare3ProductTableUpgrade.createTables on the same database.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

final class UpgradeToVersion26 extends VersionedUpgrade {
  UpgradeToVersion26(final int major, final int minor) {
    super(1, 26);
  }

  @Override
  public final void upgrade(final SQLiteDatabase db) {
    super.upgrade(db);
    SkinCare3ProductTableUpgrade.createTables(db);
  }
}
