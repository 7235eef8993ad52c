/*
 * Creates the IdUsage table and its KeyId index in the given database, then copies the LOOK and
 * SKU entries from IdRegistry into it through IdUsageStore.save, tagging them MAKEUP_LOOK and SKU.
 * Instances are made through forDatabase and run as a Runnable, so the caller decides when the
 * work runs and which transaction wraps it.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.database.sqlite.SQLiteDatabase;

import idsystem.IdRegistry;
import idusage.IdUsageStore;

final class IdUsageTableCreator implements Runnable {
    private final SQLiteDatabase db;

    private IdUsageTableCreator(SQLiteDatabase db) {
        this.db = db;
    }

    public static Runnable forDatabase(SQLiteDatabase db) {
        return new IdUsageTableCreator(db);
    }

    @Override
    public void run() {
        final SQLiteDatabase db = this.db;

        // IF NOT EXISTS on both statements lets this run again on a database that already has the
        // table and index.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS " + "IdUsage" + "(" +
                        "KeyId TEXT PRIMARY KEY NOT NULL DEFAULT ''" +
                        ",ValueTimestamp INTEGER DEFAULT 0" +
                        ",ValueType TEXT NOT NULL DEFAULT ''" +
                        ",ValueFolderPath TEXT NOT NULL DEFAULT ''" +
                        ",ValueFolderSizeInByte INTEGER DEFAULT 0" +
                        ");");
        db.execSQL("CREATE INDEX IF NOT EXISTS 'index_id_usage'" + " ON " + "IdUsage" + "(" + "KeyId" + ")");

        // LOOK entries are saved before SKU entries; the two loops differ only in the category
        // read and the usage type stored.
        for (final IdRegistry.IdRegistryEntry entry : IdRegistry.getInstance().getEntries(IdRegistry.IdCategory.LOOK)) {
            IdUsageStore.save(db, new IdUsageStore.IdUsageRecord(entry.getId(), entry.getTimestamp(),
                    IdUsageStore.IdUsageType.MAKEUP_LOOK, entry.getFolderPath(), entry.getFolderSize()));
        }

        for (final IdRegistry.IdRegistryEntry entry : IdRegistry.getInstance().getEntries(IdRegistry.IdCategory.SKU)) {
            IdUsageStore.save(db, new IdUsageStore.IdUsageRecord(entry.getId(), entry.getTimestamp(),
                    IdUsageStore.IdUsageType.SKU, entry.getFolderPath(), entry.getFolderSize()));
        }
    }

}
