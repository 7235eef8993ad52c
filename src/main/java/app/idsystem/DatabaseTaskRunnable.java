/*
 * Runnable that captures a TaskInput, its owning DownloadMakeupTask and an SQLiteDatabase, and on
 * run passes all three to DownloadMakeupTask.commitToDatabase.
 */
package app.idsystem;

import android.database.sqlite.SQLiteDatabase;

final class DatabaseTaskRunnable implements Runnable {
    private final MakeupDownloads.DownloadMakeupTask.TaskInput step;
    private final MakeupDownloads.DownloadMakeupTask owner;
    private final SQLiteDatabase database;

    private DatabaseTaskRunnable(MakeupDownloads.DownloadMakeupTask.TaskInput step, MakeupDownloads.DownloadMakeupTask owner,
                                 SQLiteDatabase database) {
        this.step = step;
        this.owner = owner;
        this.database = database;
    }

    public static Runnable create(MakeupDownloads.DownloadMakeupTask.TaskInput step, MakeupDownloads.DownloadMakeupTask owner,
                                  SQLiteDatabase database) {
        return new DatabaseTaskRunnable(step, owner, database);
    }

    @Override
    public final void run(){
        // Nothing touches the database at construction; the captured handle is used only when run
        // is called, on whatever thread or transaction the caller runs it in.
        MakeupDownloads.DownloadMakeupTask.commitToDatabase(step, owner, database);
    }
}
