/*
 * Upgrade step for version 1.32 that logs through the base class, then hands the schema changes to
 * DalveTroUpgrade.upgrade.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

final class UpgradeToVersion32 extends VersionedUpgrade {
  UpgradeToVersion32(final int major, final int minor) {
    super(1, 32);
  }

  @Override
  public final void upgrade(final SQLiteDatabase db) {
    super.upgrade(db);
    DalveTroUpgrade.upgrade(db);
  }
}
