/*
 * Upgrade step for version 1.13 that creates IdSystemInfo and ReferenceElementInfo, both keyed by
 * a text Id and storing ReferencedIds as text.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

final class CreateIdSystemTables extends VersionedUpgrade {
  CreateIdSystemTables(final int major, final int minor) {
    super(1, 13);
  }

  @Override
  public final void upgrade(final SQLiteDatabase db) {
    super.upgrade(db);
    // Size defaults to 0 and LastModified has no default, so rows inserted without them hold 0 and
    // NULL.
    db.execSQL("CREATE TABLE IdSystemInfo (" +
                 "Id TEXT PRIMARY KEY," +
                 "ReferencedIds TEXT, " +
                 "Size INTEGER DEFAULT 0, " +
                 "LastModified INTEGER" +
                 ")");
    db.execSQL("CREATE TABLE ReferenceElementInfo (" +
                 "Id TEXT PRIMARY KEY," +
                 "ReferencedIds TEXT" +
                 ")");
  }
}
