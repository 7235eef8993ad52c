/*
 * Creates the SkinCareProduct and SkinCareProductRelation tables, then one index on each, logging
 * both steps. The tables must be created first, because each index statement names its table and
 * columns.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

import app.database.IndexSqlBuilder;
import app.prefs.Logger2;

import java.util.Collections;
import java.util.List;

final class SkinCareProductTableUpgrade {
  /**
   * Single-column ProductId index, built once when createTables first reads this holder.
   */
  static final class SkinCareProductIndexes {
    static final List<String> indexes = Collections.singletonList(
        IndexSqlBuilder.createIndex(
            "SkinCareProduct",
            "ProductId"));
  }

  static final class SkinCareProductRelationIndexes {
    static final List<String> indexes = Collections.singletonList(
        IndexSqlBuilder.createIndex(
            "SkinCareProductRelation",
            "ProductId",
            "ReferencedId"));
  }

  static void createTables(final SQLiteDatabase db) {
    final String LOG_TAG = "DatabaseUpgrade_1_25";

    Logger2.info(LOG_TAG, "[createNewTables] start");

    // A repeated ProductId replaces the existing row through ON CONFLICT REPLACE, so the newest
    // Payload and LastModified win.
    db.execSQL("CREATE TABLE SkinCareProduct (_id INTEGER PRIMARY KEY AUTOINCREMENT,ProductId TEXT NOT NULL,Payload TEXT,LastModified INTEGER,UNIQUE (ProductId) ON CONFLICT REPLACE);");

    // Both ids are NOT NULL, so an insert that omits either one fails, while a repeated pair
    // replaces the earlier row.
    db.execSQL("CREATE TABLE SkinCareProductRelation (_id INTEGER PRIMARY KEY AUTOINCREMENT,ProductId TEXT NOT NULL,ReferencedId TEXT NOT NULL,UNIQUE (ProductId,ReferencedId) ON CONFLICT REPLACE);");

    Logger2.info(LOG_TAG, "[createNewTables] end");

    Logger2.info(LOG_TAG, "[createNewTableIndexes] start");

    for (final String indexSql : SkinCareProductIndexes.indexes) {
      db.execSQL(indexSql);
    }

    for (final String indexSql : SkinCareProductRelationIndexes.indexes) {
      db.execSQL(indexSql);
    }

    Logger2.info(LOG_TAG, "[createNewTableIndexes] end");
  }
}
