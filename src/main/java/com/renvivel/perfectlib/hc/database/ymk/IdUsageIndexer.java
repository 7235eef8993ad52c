/*
 * Passes the IdRegistry's readable database and an IdUsageTableCreator bound to db to
 * CursorHelper.runInTransaction.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

import db.CursorHelper;
import idsystem.IdRegistry;

final class IdUsageIndexer {
    static void runIdUsageSetup(SQLiteDatabase db) {
        final IdRegistry idRegistry = IdRegistry.getInstance();
        CursorHelper.runInTransaction(idRegistry.getReadableDatabase(), IdUsageTableCreator.forDatabase(db));
    }
}
