/*
 * Opens the registry database as a lazily created singleton. It reads the registry's entries for
 * one category at a time, each entry holding an id, a timestamp, a folder path and a folder size.
 */
package idsystem;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.runtime.AppRuntime;

import java.util.ArrayList;
import java.util.List;

/**
 * The id registry of the SDK before database 1.19: downloaded looks and SKUs with their folders.
 * Upgrading to 1.19 copies its entries into the IdUsage table.
 */
public final class IdRegistry extends SQLiteOpenHelper {

    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully built
     * helper.
     */
    private static volatile IdRegistry instance;

    public enum IdCategory {
        LOOK, SKU
    }

    /**
     * An immutable row of the registry. Its timestamp and size are read as longs, and they default
     * to 0 in the table.
     */
    public static final class IdRegistryEntry {
        private final String id;
        private final long timestamp;
        private final String folderPath;
        private final long folderSize;

        IdRegistryEntry(String id, long timestamp, String folderPath, long folderSize) {
            this.id = id;
            this.timestamp = timestamp;
            this.folderPath = folderPath;
            this.folderSize = folderSize;
        }

        public String getId() {
            return id;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getFolderPath() {
            return folderPath;
        }

        public long getFolderSize() {
            return folderSize;
        }
    }

    private IdRegistry(Context context) {
        // Schema version 1, with no cursor factory. SQLiteOpenHelper calls onCreate only when the
        // file does not exist yet.
        super(context, "idregistry.sqlite", null, 1);
    }

    public static IdRegistry getInstance() {
        if (instance == null) {
            synchronized (IdRegistry.class) {
                // The second null check inside the lock keeps two racing callers from building two
                // helpers.
                if (instance == null) {
                    instance = new IdRegistry(AppRuntime.getContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Id is the primary key, so each id appears once whatever its category. FolderPath cannot
        // be null, and an empty string stands for no folder.
        db.execSQL("CREATE TABLE IdRegistry (Id TEXT PRIMARY KEY NOT NULL, Category TEXT NOT NULL, Timestamp INTEGER DEFAULT 0,"
                + " FolderPath TEXT NOT NULL DEFAULT '', FolderSize INTEGER DEFAULT 0)");
    }

    /**
     * No upgrade steps run: with version 1 as the only version, this is never called with a real
     * change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The category is matched by its enum name, such as "LOOK". An empty list means no entries of
     * that kind.
     */
    public List<IdRegistryEntry> getEntries(IdCategory category) {
        final List<IdRegistryEntry> entries = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("IdRegistry", null, "Category = ?", new String[]{category.name()}, null, null, null)) {
            while (cursor.moveToNext()) {
                // Columns are looked up by name, so a missing column throws
                // IllegalArgumentException rather than reading the wrong index.
                entries.add(new IdRegistryEntry(cursor.getString(cursor.getColumnIndexOrThrow("Id")), cursor.getLong(cursor.getColumnIndexOrThrow("Timestamp")),
                        cursor.getString(cursor.getColumnIndexOrThrow("FolderPath")), cursor.getLong(cursor.getColumnIndexOrThrow("FolderSize"))));
            }
        }
        return entries;
    }
}
