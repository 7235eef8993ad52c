/*
 * Creates the HairCareProduct table and its Guid index, logging each step.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

import app.database.IndexSqlBuilder;
import app.prefs.Logger2;

import java.util.Collections;
import java.util.List;

final class HairCareProductTableUpgrade {
  public static final class HairCareProductIndexes {
    /**
     * Filled once in the static initializer and read only through getIndexes; the index is built
     * with createNamedIndex and an explicit index name.
     */
    private static final List<String> indexes;

    static {
      indexes = Collections.singletonList(
          IndexSqlBuilder.createNamedIndex("index_hair_care_product_guid",
              "HairCareProduct",
              "Guid"));
    }

    static List<String> getIndexes() { return indexes; }
  }

  static void createTables(SQLiteDatabase db) {
    final String LOG_TAG = "DatabaseUpgrade_1_22";

    Logger2.info(LOG_TAG, "[createNewTables] start");

    // Uniqueness is on ProductId, not Guid, so a new row with an existing ProductId replaces the
    // old one even if its Guid differs.
    db.execSQL("CREATE TABLE HairCareProduct (_id INTEGER PRIMARY KEY AUTOINCREMENT,Guid TEXT NOT NULL,Type TEXT,ProductId TEXT NOT NULL,Category TEXT,CustomerId INTEGER,Vendor TEXT,ExpiredDate TEXT,LastModified INTEGER,ProductLastModified INTEGER,MakeupVersion TEXT,Metadata TEXT,UNIQUE (ProductId) ON CONFLICT REPLACE);");

    Logger2.info(LOG_TAG, "[createNewTables] end");


    Logger2.info(LOG_TAG, "[createNewTableIndexes] start");

    for (final String indexSql : HairCareProductIndexes.getIndexes()) {
      db.execSQL(indexSql);
    }

    Logger2.info(LOG_TAG, "[createNewTableIndexes] end");
  }
}
