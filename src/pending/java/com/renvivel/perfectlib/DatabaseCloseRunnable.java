/*
 * Wraps one SQLiteDatabase so that SkuHandler.closeDatabase can be called on it later as a plain
 * Runnable, for example as a finally or disposal action.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;

final class DatabaseCloseRunnable implements Runnable {

    private final SQLiteDatabase sqLiteDatabase;

    private DatabaseCloseRunnable(SQLiteDatabase sqLiteDatabase) {
        this.sqLiteDatabase = sqLiteDatabase;
    }

    public static Runnable create(SQLiteDatabase sqLiteDatabase) {
        return new DatabaseCloseRunnable(sqLiteDatabase);
    }

    @Override
    public final void run() {
        SkuHandler.closeDatabase(sqLiteDatabase);
    }
}
