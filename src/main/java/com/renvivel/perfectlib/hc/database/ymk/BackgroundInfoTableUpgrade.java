/*
 * Creates the BackgroundInfo table and then its GUID index, logging the start and end of each
 * step.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

import app.database.IndexSqlBuilder;
import app.prefs.Logger2;

import java.util.Collections;
import java.util.List;

final class BackgroundInfoTableUpgrade {
  /**
   * Index SQL is built once, when createTables first touches this holder, and runs only after the
   * table exists.
   */
  static final class BackgroundInfoIndexes {
    static final List<String> indexes = Collections.singletonList(
        IndexSqlBuilder.createIndex(
            "BackgroundInfo",
            "GUID"));
  }

  static void createTables(final SQLiteDatabase db) {
    final String LOG_TAG = "DatabaseUpgrade_1_30";

    Logger2.info(LOG_TAG, "[createNewTables] start");

    // ON CONFLICT REPLACE makes an insert with an existing GUID replace the earlier row instead of
    // failing.
    db.execSQL("CREATE TABLE BackgroundInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,GUID TEXT NOT NULL,payload TEXT,usageType TEXT,expiredDate TEXT,rootFolder TEXT NOT NULL,version INT,data TEXT,isDeleted INTEGER,UNIQUE (GUID) ON CONFLICT REPLACE);");

    Logger2.info(LOG_TAG, "[createNewTables] end");

    Logger2.info(LOG_TAG, "[createNewTableIndexes] start");

    for (final String indexSql : BackgroundInfoIndexes.indexes) {
      db.execSQL(indexSql);
    }

    Logger2.info(LOG_TAG, "[createNewTableIndexes] end");
  }
}
