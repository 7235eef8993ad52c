/*
 * Defers writing a DalveTroInfo response into an SQLite database. The database and response are
 * captured at creation, and SkuErrorHandler.replaceDalveTro runs only when run is called, on
 * whichever thread executes this Runnable.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.DalveTroResponse;

final class DatabaseResponseRunnable implements Runnable
{
    private final SQLiteDatabase database;
    private final DalveTroResponse.DalveTroInfo response;

    private DatabaseResponseRunnable(
            final SQLiteDatabase database,
            final DalveTroResponse.DalveTroInfo response)
    {
        this.database = database;
        this.response = response;
    }

    public static Runnable create(final SQLiteDatabase database, final DalveTroResponse.DalveTroInfo response)
    {
        return new DatabaseResponseRunnable(database, response);
    }

    @Override
    public final void run()
    {
        SkuErrorHandler.replaceDalveTro(database, response);
    }
}
