/*
 * Creates three tag tables, one for tag groups, one for tags keyed by Type and Id, and one linking
 * tags to GUIDs, then one index per table. Every table must exist before the index loops run,
 * because each index refers to its table.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

import app.database.IndexSqlBuilder;
import app.prefs.Logger2;

import java.util.Collections;
import java.util.List;

final class GenericTagTableUpgrade {

  /**
   * Each holder yields one index statement, built when createTables first touches that holder
   * class.
   */
  static final class GenericTagGroupIndexes {
    static final List<String> indexes = Collections.singletonList(
        IndexSqlBuilder.createIndex(
            "GenericTagGroup",
            "Type"));
  }

  static final class GenericTagIndexes {
    static final List<String> indexes = Collections.singletonList(
        IndexSqlBuilder.createIndex(
            "GenericTag",
            "Type",
            "TagGroupId"));
  }

  static final class GenericTagGuidIndexes {
    static final List<String> indexes = Collections.singletonList(
        IndexSqlBuilder.createIndex(
            "GenericTagGuid",
            "Type",
            "SubType",
            "TagId",
            "Is3d"));
  }

  static void createTables(SQLiteDatabase db) {
    final String LOG_TAG = "DatabaseUpgrade_1_23";

    Logger2.info(LOG_TAG, "[createNewTables] start");

    db.execSQL("CREATE TABLE GenericTagGroup (_id INTEGER PRIMARY KEY AUTOINCREMENT,Type TEXT NOT NULL,Id INTEGER,Name TEXT,IsFreeTag INTEGER,UNIQUE (Type,Id) ON CONFLICT REPLACE);");

    // No foreign key is declared on TagGroupId, so values here are not checked against
    // GenericTagGroup.
    db.execSQL("CREATE TABLE GenericTag (_id INTEGER PRIMARY KEY AUTOINCREMENT,Type TEXT NOT NULL,TagGroupId INTEGER,Id INTEGER,Name TEXT,ImgURL TEXT,UNIQUE (Type,Id) ON CONFLICT REPLACE);");

    // Uniqueness covers Type, TagId and Guid, so one Guid may appear under several tags, and
    // inserting the same triple again replaces the row.
    db.execSQL("CREATE TABLE GenericTagGuid (_id INTEGER PRIMARY KEY AUTOINCREMENT,Type TEXT NOT NULL,SubType TEXT NOT NULL,TagId INTEGER,Is3d INTEGER,Guid TEXT NOT NULL,UNIQUE (Type,TagId,Guid) ON CONFLICT REPLACE);");

    Logger2.info(LOG_TAG, "[createNewTables] end");

    Logger2.info(LOG_TAG, "[createNewTableIndexes] start");

    for (final String indexSql : GenericTagGroupIndexes.indexes) {
      db.execSQL(indexSql);
    }

    for (final String indexSql : GenericTagIndexes.indexes) {
      db.execSQL(indexSql);
    }

    for (final String indexSql : GenericTagGuidIndexes.indexes) {
      db.execSQL(indexSql);
    }

    Logger2.info(LOG_TAG, "[createNewTableIndexes] end");
  }
}
