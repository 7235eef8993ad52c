/*
 * When run, calls LookHandler.deleteLooksNotOnServer with the captured look list and database, so
 * the cleanup can run on a thread other than the caller's.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

final class LookRunnable implements Runnable {

    private final List looks;

    private final SQLiteDatabase database;

    private LookRunnable(List looks, SQLiteDatabase database) {
        // The list and database are held by reference until run.
        this.looks = looks;
        this.database = database;
    }

    public static Runnable create(List looks, SQLiteDatabase database) {
        return new LookRunnable(looks, database);
    }

    @Override
    public final void run() {
        LookHandler.deleteLooksNotOnServer(looks, database);
    }

}
