/*
 * Contract for one schema step: its packed target version and the SQL changes it applies.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

interface DatabaseUpgrade {
  int getVersion();

  void upgrade(SQLiteDatabase db);
}
