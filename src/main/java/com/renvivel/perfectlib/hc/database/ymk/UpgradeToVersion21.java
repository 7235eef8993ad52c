/*
 * Upgrade step for version 1.21 that logs through the base class, then hands the schema changes to
 * SkuDatabaseUpgrade.upgrade.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

final class UpgradeToVersion21 extends VersionedUpgrade {
  UpgradeToVersion21(final int major, final int minor) {
    super(1, 21);
  }

  @Override
  public final void upgrade(final SQLiteDatabase db) {
    super.upgrade(db);
    SkuDatabaseUpgrade.upgrade(db);
  }
}
