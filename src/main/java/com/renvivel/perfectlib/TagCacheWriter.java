/*
 * Runnable that binds a collection and an SQLiteDatabase at creation and, when run, passes both to
 * TagHandler.writeTags. The database handle must still be open when the runnable actually
 * executes, which may be later or on another thread.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;

final class TagCacheWriter implements Runnable {
    private final Collection collection;
    private final SQLiteDatabase database;

    private TagCacheWriter(Collection collection, SQLiteDatabase sQLiteDatabase) {
        this.collection = collection;
        this.database = sQLiteDatabase;
    }

    public static Runnable create(Collection collection, SQLiteDatabase sQLiteDatabase) {
        return new TagCacheWriter(collection, sQLiteDatabase);
    }

    @Override
    public final void run() {
        TagHandler.writeTags(this.collection, this.database);
    }
}
