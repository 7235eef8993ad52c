/*
 * Packages one write of a BackgroundInfo into the given SQLiteDatabase as a Runnable, using the
 * shared BackgroundInfoDao.INSTANCE, so the write can be handed to an executor or thread.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.ph.database.ymk.background.BackgroundInfo;
import com.renvivel.perfectlib.ph.database.ymk.background.BackgroundInfoDao;

final class DbWriteTask implements Runnable {
    public static Runnable create(final SQLiteDatabase database, final BackgroundInfo info) {
        return new DbWriteTask(database, info);
    }

    private final SQLiteDatabase database;
    private final BackgroundInfo info;

    private DbWriteTask(final SQLiteDatabase database, final BackgroundInfo info) {
        this.database = database;
        this.info = info;
    }

    @Override
    public void run() {
        // run declares no checked exceptions, so any failure from the DAO reaches the thread
        // running this task as an unchecked exception.
        BackgroundInfoDao.INSTANCE.insertOrReplace(database, info);
    }
}
