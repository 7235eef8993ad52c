/*
 * Upgrade step for version 1.33 that logs through the base class, then adds LastModified to
 * IdSystemInfo through IdSystemInfoUpgrade.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

final class UpgradeToVersion33 extends VersionedUpgrade {
  UpgradeToVersion33(final int major, final int minor) {
    super(1, 33);
  }

  @Override
  public final void upgrade(final SQLiteDatabase db) {
    super.upgrade(db);
    IdSystemInfoUpgrade.addLastModifiedColumn(db);
  }
}
