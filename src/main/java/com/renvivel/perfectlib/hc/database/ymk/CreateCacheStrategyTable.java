/*
 * Upgrade step for version 1.15 that creates the CacheStrategyForCacheFirstThenUpdate table, keyed
 * by a non-null Guid, with State starting at 0.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

final class CreateCacheStrategyTable extends VersionedUpgrade {
  CreateCacheStrategyTable(final int major, final int minor) {
    super(1, 15);
  }

  @Override
  public final void upgrade(final SQLiteDatabase db) {
    super.upgrade(db);
    // This is a plain CREATE TABLE, so it fails if the table already exists.
    db.execSQL("CREATE TABLE CacheStrategyForCacheFirstThenUpdate (" +
               "Guid TEXT PRIMARY KEY NOT NULL," +
               "Type TEXT NOT NULL," +
               "JsonString TEXT NOT NULL," +
               "State INTEGER DEFAULT 0" +
               ");");
  }
}
