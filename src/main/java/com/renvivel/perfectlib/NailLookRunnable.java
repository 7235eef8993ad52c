/*
 * A deferred task that, when run, passes a captured list of looks and a SQLite database to
 * NailLookHandler.deleteLooks.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

final class NailLookRunnable implements Runnable {

    private final List looks;
    private final SQLiteDatabase database;

    /**
     * Invoke NailLookHandler.updateDatabaseAndDeliverLooksOnHandlerThread()
     */
    @Override
    public final void run() {
        // Nothing happens at construction; both values are used only here, when the task executes.
        NailLookHandler.deleteLooks(looks, database);
    }

    private NailLookRunnable(List looks, SQLiteDatabase database) {
        this.looks = looks;
        this.database = database;
    }

    public static Runnable create(List looks, SQLiteDatabase database) {
        return new NailLookRunnable(looks, database);
    }
}
