/*
 * Upgrade step for version 1.27 that logs through the base class, then calls
 * ConditionalInfoTableUpgrade.createTables on the same database.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

final class UpgradeToVersion27 extends VersionedUpgrade {
  UpgradeToVersion27(final int major, final int minor) {
    super(1, 27);
  }

  @Override
  public final void upgrade(final SQLiteDatabase db) {
    super.upgrade(db);
    ConditionalInfoTableUpgrade.createTables(db);
  }
}
