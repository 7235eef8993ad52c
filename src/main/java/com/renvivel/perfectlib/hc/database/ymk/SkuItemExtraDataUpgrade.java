/*
 * Adds a nullable extraData text column to SkuItem; existing rows get null.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

final class SkuItemExtraDataUpgrade {
  static void upgrade(SQLiteDatabase db) {
    db.execSQL("ALTER TABLE SkuItem ADD extraData TEXT");
  }
}
