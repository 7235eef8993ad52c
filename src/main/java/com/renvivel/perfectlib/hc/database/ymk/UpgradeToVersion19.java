/*
 * Upgrade step for version 1.19 that logs through the base class, then runs the id usage setup in
 * IdUsageIndexer.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

final class UpgradeToVersion19 extends VersionedUpgrade {
  UpgradeToVersion19(final int major, final int minor) {
    super(1, 19);
  }

  @Override
  public final void upgrade(final SQLiteDatabase db) {
    super.upgrade(db);
    IdUsageIndexer.runIdUsageSetup(db);
  }
}
