/*
 * Upgrade step for version 1.20 that creates DalveTro and two child tables, DalveTroItem and
 * DalveTroSupportedPattern, which refer to it by the DalveTroId value without a declared foreign
 * key.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

final class CreateDalveTroTables extends VersionedUpgrade {
  CreateDalveTroTables(final int major, final int minor) {
    super(1, 20);
  }

  @Override
  public final void upgrade(final SQLiteDatabase db) {
    super.upgrade(db);
    db.execSQL("CREATE TABLE DalveTro (" +
               "DalveTroID TEXT NOT NULL PRIMARY KEY," +
               "Type TEXT DEFAULT ''," +
               "Vendor TEXT DEFAULT ''," +
               "CustomerId TEXT DEFAULT ''," +
               "LastModified BIGINT," +
               "MakeupVersion TEXT DEFAULT ''," +
               "Metadata TEXT DEFAULT ''," +
               "IsDeleted INTEGER DEFAULT 0" +
               ");");

    // This table has no primary key. Inserting a row with the same DalveTroId, SkuGuid and
    // ItemGuid replaces the earlier row.
    db.execSQL("CREATE TABLE DalveTroItem (" +
               "DalveTroId TEXT NOT NULL," +
               "SkuGuid TEXT DEFAULT ''," +
               "ItemGuid TEXT DEFAULT ''," +
               "Metadata TEXT DEFAULT ''," +
               " UNIQUE (DalveTroId, SkuGuid, ItemGuid) ON CONFLICT REPLACE" +
               ");");

    // Rows get an autoincrement _id. A repeated DalveTroId and PatternGuid pair replaces the
    // existing row, and the new row gets a new _id.
    db.execSQL("CREATE TABLE DalveTroSupportedPattern (" +
               "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
               "DalveTroId TEXT NOT NULL," +
               "PatternGuid TEXT DEFAULT ''," +
               "Metadata TEXT DEFAULT ''," +
               "UNIQUE (DalveTroId, PatternGuid) ON CONFLICT REPLACE" +
               ");");

  }
}
