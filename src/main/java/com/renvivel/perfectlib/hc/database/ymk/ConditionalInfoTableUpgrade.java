/*
 * Creates the ConditionalInfo table and its GUID index, logging each step.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

import app.database.IndexSqlBuilder;
import app.prefs.Logger2;

import java.util.Collections;
import java.util.List;

final class ConditionalInfoTableUpgrade {
  /**
   * Built on first access from createTables and executed only after the CREATE TABLE, because the
   * index needs the table.
   */
  static final class ConditionalInfoIndexes {
    static final List<String> indexes = Collections.singletonList(
        IndexSqlBuilder.createIndex(
            "ConditionalInfo",
            "GUID"));
  }

  static void createTables(final SQLiteDatabase db) {
    final String LOG_TAG = "DatabaseUpgrade_1_27";

    Logger2.info(LOG_TAG, "[createNewTables] start");

    // The UNIQUE GUID rule with ON CONFLICT REPLACE keeps at most one row per GUID, and the newest
    // insert wins.
    db.execSQL("CREATE TABLE ConditionalInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,GUID TEXT NOT NULL,Info TEXT,UNIQUE (GUID) ON CONFLICT REPLACE);");

    Logger2.info(LOG_TAG, "[createNewTables] end");

    Logger2.info(LOG_TAG, "[createNewTableIndexes] start");

    for (final String indexSql : ConditionalInfoIndexes.indexes) {
      db.execSQL(indexSql);
    }

    Logger2.info(LOG_TAG, "[createNewTableIndexes] end");
  }
}
