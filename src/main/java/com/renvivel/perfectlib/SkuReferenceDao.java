package com.renvivel.perfectlib;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.hc.YMKDatabase;

import java.util.Collection;

/**
 * Table SkuReference (Id): the product ids that CacheCleaner keeps as referenced when it drops a
 * product that is not pattern-major, removed again with their patterns. Nothing else in the tree
 * names its rows, so the table is as plain as its two callers.
 */
final class SkuReferenceDao {

    private static final String TABLE = "SkuReference";

    private SkuReferenceDao() {
    }

    static void insert(SQLiteDatabase db, Collection<String> ids) {
        for (String id : ids) {
            final ContentValues values = new ContentValues();
            values.put("Id", id);
            db.insertWithOnConflict(YMKDatabase.getString(db, TABLE), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    static void deleteByPatternIds(SQLiteDatabase db, Collection<String> patternIds) {
        for (String id : patternIds) {
            db.delete(YMKDatabase.getString(db, TABLE), "Id = ?", new String[]{id});
        }
    }
}
