/*
 * Creates the TutorialInfo table and its guid index, logging each step.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

import app.database.IndexSqlBuilder;
import app.prefs.Logger2;

import java.util.Collections;
import java.util.List;

final class TutorialInfoTableUpgrade {
  /**
   * A single index statement, built when createTables first uses this holder class.
   */
  public static final class TutorialInfoIndexes {
    static final List<String> indexes = Collections.singletonList(
        IndexSqlBuilder.createIndex(
            "TutorialInfo",
            "guid"));
  }

  static void createTables(final SQLiteDatabase db) {
    final String LOG_TAG = "DatabaseUpgrade_1_31";

    Logger2.info(LOG_TAG, "[createNewTables] start");

    // isDownloaded defaults to 0 when an insert omits it, and a repeated guid replaces the whole
    // row, so any omitted column returns to its default.
    db.execSQL("CREATE TABLE TutorialInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,guid TEXT NOT NULL,type TEXT,payload TEXT,expiredDate TEXT,lastModified INTEGER,isDownloaded INTEGER DEFAULT 0,UNIQUE (guid) ON CONFLICT REPLACE);");

    Logger2.info(LOG_TAG, "[createNewTables] end");

    Logger2.info(LOG_TAG, "[createNewTableIndexes] start");

    for (final String indexSql : TutorialInfoIndexes.indexes) {
      db.execSQL(indexSql);
    }

    Logger2.info(LOG_TAG, "[createNewTableIndexes] end");
  }
}
