/*
 * Upgrade step for version 1.29 that logs through the base class, then hands the schema changes to
 * LookTypeUpgrade.upgrade.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

final class UpgradeToVersion29 extends VersionedUpgrade {
  UpgradeToVersion29(final int major, final int minor) {
    super(1, 29);
  }

  @Override
  public final void upgrade(final SQLiteDatabase db) {
    super.upgrade(db);
    LookTypeUpgrade.upgrade(db);
  }
}
