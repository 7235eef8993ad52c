/*
 * Upgrade step for version 1.28 that logs through the base class, then hands the schema changes to
 * SkuItemExtraDataUpgrade.upgrade.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

final class UpgradeToVersion28 extends VersionedUpgrade {
  UpgradeToVersion28(final int major, final int minor) {
    super(1, 28);
  }

  @Override
  public final void upgrade(final SQLiteDatabase db) {
    super.upgrade(db);
    SkuItemExtraDataUpgrade.upgrade(db);
  }
}
