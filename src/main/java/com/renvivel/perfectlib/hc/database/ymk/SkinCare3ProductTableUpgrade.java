/*
 * Creates the SkinCare3Product and SkinCare3ProductRelation tables, then one index on each,
 * logging both steps. The index loops must follow table creation, and each statement in a holder
 * list is built once, on first use.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

import app.database.IndexSqlBuilder;
import app.prefs.Logger2;

import java.util.Collections;
import java.util.List;

final class SkinCare3ProductTableUpgrade {
  static final class SkinCare3ProductIndexes {
    static final List<String> indexes = Collections.singletonList(
        IndexSqlBuilder.createIndex(
            "SkinCare3Product",
            "ProductId"));
  }

  /**
   * Composite index on ProductId then ReferencedId, the same columns and order as the relation
   * table's unique pair.
   */
  static final class SkinCare3ProductRelationIndexes {
    static final List<String> indexes = Collections.singletonList(
        IndexSqlBuilder.createIndex(
            "SkinCare3ProductRelation",
            "ProductId",
            "ReferencedId"));
  }

  static void createTables(final SQLiteDatabase db) {
    final String LOG_TAG = "DatabaseUpgrade_1_26";

    Logger2.info(LOG_TAG, "[createNewTables] start");

    // One row per ProductId: an insert with a repeated ProductId replaces the existing row,
    // Payload and LastModified included.
    db.execSQL("CREATE TABLE SkinCare3Product (_id INTEGER PRIMARY KEY AUTOINCREMENT,ProductId TEXT NOT NULL,Payload TEXT,LastModified INTEGER,UNIQUE (ProductId) ON CONFLICT REPLACE);");

    // Stores ProductId and ReferencedId pairs, both required; a duplicate pair replaces the
    // earlier row, so each pair is stored once.
    db.execSQL("CREATE TABLE SkinCare3ProductRelation (_id INTEGER PRIMARY KEY AUTOINCREMENT,ProductId TEXT NOT NULL,ReferencedId TEXT NOT NULL,UNIQUE (ProductId,ReferencedId) ON CONFLICT REPLACE);");

    Logger2.info(LOG_TAG, "[createNewTables] end");

    Logger2.info(LOG_TAG, "[createNewTableIndexes] start");

    for (final String indexSql : SkinCare3ProductIndexes.indexes) {
      db.execSQL(indexSql);
    }

    for (final String indexSql : SkinCare3ProductRelationIndexes.indexes) {
      db.execSQL(indexSql);
    }

    Logger2.info(LOG_TAG, "[createNewTableIndexes] end");
  }
}
