/*
 * Base for the numbered upgrade steps. It packs major and minor into one version once, at
 * construction, and getVersion is final so subclasses cannot change it. Its upgrade only logs that
 * version, and each shown subclass calls it before running its own SQL.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

import app.prefs.Logger2;

class VersionedUpgrade implements DatabaseUpgrade {
  private final int version;

  VersionedUpgrade(final int major, final int minor) {
    version = YmkDatabaseHelper.packVersion(major, minor);
  }

  @Override
  public final int getVersion() {
    return version;
  }

  @Override
  public void upgrade(final SQLiteDatabase db) {
    Logger2.info("DatabaseUpgradeHelper", "upgrade db to version: " + version);
  }
}
