/*
 * Upgrade step for version 1.24 that adds lastModified to ProductMaskDetail and type to
 * DownloadImage, then indexes the new type column.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

import db.CursorHelper;
import app.database.IndexSqlBuilder;

final class AddLastModifiedAndTypeColumns extends VersionedUpgrade {
  AddLastModifiedAndTypeColumns(final int major, final int minor) {
    super(1, 24);
  }

  @Override
  public final void upgrade(final SQLiteDatabase db) {
    super.upgrade(db);
    CursorHelper.addColumn(db, "ProductMaskDetail", "lastModified", "INTEGER");
    CursorHelper.addColumn(db, "DownloadImage", "type", "TEXT");
    // The index refers to the type column, so it must be created after that column is added and
    // this call stays last.
    db.execSQL(IndexSqlBuilder.createIndex("index_downloaded_image_type", "DownloadImage", "type"));
  }
}
