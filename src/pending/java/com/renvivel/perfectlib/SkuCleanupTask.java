/*
 * Runnable that captures a list and an SQLiteDatabase and, when run, passes both to
 * SkuHandler.access$22400. This lets that call be handed to anything that accepts a Runnable.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

final class SkuCleanupTask implements Runnable
{
    private final List list;
    private final SQLiteDatabase database;

    private SkuCleanupTask(List list, SQLiteDatabase database)
    {
        this.list = list;
        this.database = database;
    }

    public static Runnable create(List list, SQLiteDatabase database)
    {
        return new SkuCleanupTask(list, database);
    }

    @Override
    public final void run()
    {
        SkuHandler.access$22400(list, database);
    }
}
