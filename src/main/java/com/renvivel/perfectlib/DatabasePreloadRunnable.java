/*
 * Defers a database preload: create() captures an SQLiteDatabase and a file name, and run() passes
 * both to ContentPreloader.preloadDatabase. The work happens on whatever thread executes the
 * Runnable, and the database object is held by reference until then.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;

final class DatabasePreloadRunnable implements Runnable
{
    private final SQLiteDatabase db;
    private final String preloadDbFilename;

    private DatabasePreloadRunnable(final SQLiteDatabase db, final String preloadDbFilename)
    {
        this.db = db;
        this.preloadDbFilename = preloadDbFilename;
    }

    public static Runnable create(final SQLiteDatabase db, final String preloadDbFilename)
    {
        return new DatabasePreloadRunnable(db, preloadDbFilename);
    }

    @Override
    public final void run()
    {
        ContentPreloader.preloadDatabase(db, preloadDbFilename);
    }
}
