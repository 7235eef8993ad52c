/*
 * Runnable that holds a list and a SQLiteDatabase and passes both to
 * ProductMaskHelper.runConsumers.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

final class SaveListRunnable implements Runnable {

    private final List items;

    private final SQLiteDatabase database;

    private SaveListRunnable(List list, SQLiteDatabase sQLiteDatabase) {
        this.items = list;
        this.database = sQLiteDatabase;
    }

    public static Runnable create(List list, SQLiteDatabase sQLiteDatabase) {
        return new SaveListRunnable(list, sQLiteDatabase);
    }

    @Override
    public final void run() {
        // Runs on whatever thread executes this Runnable. The database must still be open at that
        // point.
        ProductMaskHelper.runConsumers(this.items, this.database);
    }
}
