/*
 * Adds an integer LastModified column to IdSystemInfo with no default, so existing rows hold NULL
 * there; the 1.33 step calls it.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

final class IdSystemInfoUpgrade
{
    /**
     * Add LastModified column into IdSystemInfo table
     */
    static void addLastModifiedColumn(final SQLiteDatabase db)
    {
        db.execSQL("ALTER TABLE IdSystemInfo ADD LastModified INTEGER");
    }
}
