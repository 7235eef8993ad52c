/*
 * Captures every input of one tag sync batch so that TagHandler.runBatch can later run as a plain
 * Runnable, for example on an executor. It stores only references, so any list its owner changes
 * before run is seen in its changed state.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;
import java.util.List;

final class TagHandlerBatchRunnable implements Runnable {
    private final Collection filePaths;
    private final SQLiteDatabase database;
    private final List tagItems;
    private final Iterable entities;
    private final List tagGroups;
    private final List tagGuids;
    private final TagHandler.SyncType syncType;

    private TagHandlerBatchRunnable(Collection filePaths, SQLiteDatabase database, TagHandler.SyncType syncType, List tagItems, Iterable entities, List tagGroups, List tagGuids) {
        this.filePaths = filePaths;
        this.database = database;
        this.syncType = syncType;
        this.tagItems = tagItems;
        this.entities = entities;
        this.tagGroups = tagGroups;
        this.tagGuids = tagGuids;
    }

    public static Runnable create(Collection filePaths, SQLiteDatabase database, TagHandler.SyncType syncType, List tagItems, Iterable entities, List tagGroups, List tagGuids) {
        return new TagHandlerBatchRunnable(filePaths, database, syncType, tagItems, entities, tagGroups, tagGuids);
    }

    /**
     * Arguments go to runBatch in the same order the factory received them: file paths, database,
     * sync type, tag items, entities, tag groups, tag GUIDs.
     */
    @Override
    public final void run() {
        TagHandler.runBatch(filePaths, database, syncType, tagItems, entities, tagGroups, tagGuids);
    }
}
