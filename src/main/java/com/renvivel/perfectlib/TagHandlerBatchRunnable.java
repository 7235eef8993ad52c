package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;
import java.util.List;

/**
 * Carries every input that TagHandler.runBatch needs, so the batch can run later on a worker
 * thread.
 */
final class TagHandlerBatchRunnable implements Runnable {
    private final Collection listA;
    private final SQLiteDatabase database;
    private final List listB;
    private final Iterable listC;
    private final List listD;
    private final List listE;
    private final TagHandler.SyncType syncType;

    /**
     * The parameter order differs from the field order, so check callers carefully when adding
     * parameters.
     */
    private TagHandlerBatchRunnable(Collection collection, SQLiteDatabase sQLiteDatabase, TagHandler.SyncType syncType, List list, Iterable iterable, List list2, List list3) {
        listA = collection;
        database = sQLiteDatabase;
        this.syncType = syncType;
        listB = list;
        listC = iterable;
        listD = list2;
        listE = list3;
    }

    public static Runnable create(Collection collection, SQLiteDatabase sQLiteDatabase, TagHandler.SyncType syncType, List list, Iterable iterable, List list2, List list3) {
        return new TagHandlerBatchRunnable(collection, sQLiteDatabase, syncType, list, iterable, list2, list3);
    }

    @Override
    public final void run() {
        // The lists are held by reference, so the caller must not change them before the runnable
        // has run.
        TagHandler.runBatch(listA, database, syncType, listB, listC, listD, listE);
    }
}
