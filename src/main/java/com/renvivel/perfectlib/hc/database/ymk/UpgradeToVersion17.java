/*
 * Upgrade step for version 1.17 that, after the base class logs the version, hands the
 * PatternPaletteInfo changes to PatternPaletteUpgrade.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

final class UpgradeToVersion17 extends VersionedUpgrade {
  UpgradeToVersion17(final int major, final int minor) {
    super(1, 17);
  }

  @Override
  public final void upgrade(final SQLiteDatabase db) {
    super.upgrade(db);
    PatternPaletteUpgrade.upgradePatternPaletteTable(db);
  }
}
