/*
 * Static access to the look update records in YMKDatabase's writable database, which every method
 * fetches afresh. Each call resolves the table name through YMKDatabase.getString. Type is stored
 * by enum name and State by ordinal; queryAll and find map them back with valueOf and values().
 * Renaming or reordering constants therefore changes how existing rows are read. insert replaces a
 * row on a conflict, while setState and delete affect only rows whose Guid matches.
 */
package lookupdate;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.base.Optional;
import com.renvivel.perfectlib.hc.YMKDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The update records of the cache-first-then-update looks (table CacheStrategyForCacheFirstThenUpdate: Guid, Type,
 * JsonString, State): a look being downloaded in the background, or downloaded and waiting to replace the cached one.
 */
public final class LookUpdateRecords {

    private static final String TABLE = "CacheStrategyForCacheFirstThenUpdate";

    public enum Type {
        /**
         * Read back with Type.valueOf, so a stored name no longer among these constants throws
         * IllegalArgumentException.
         */
        LOOK, SKU, SKU_SET
    }

    /** Stored as the ordinal; a new row (State's default 0) is downloading. */
    public enum State {
        /**
         * A new constant must go after DOWNLOADED. Reordering shifts what stored numbers mean, and
         * a stored number past the last constant fails with ArrayIndexOutOfBoundsException when
         * read.
         */
        DOWNLOADING, DOWNLOADED
    }

    public static final class Record {
        public final String guid;
        public final Type type;
        public final String metadataJson;
        public final State state;

        public Record(String guid, Type type, String metadataJson, State state) {
            this.guid = guid;
            this.type = type;
            this.metadataJson = metadataJson;
            this.state = state;
        }
    }

    private LookUpdateRecords() {
    }

    public static SQLiteDatabase getDatabase() {
        return YMKDatabase.getWritableDatabase2();
    }

    public static void insert(Record record) {
        final SQLiteDatabase db = getDatabase();
        final ContentValues values = new ContentValues();
        values.put("Guid", record.guid);
        values.put("Type", record.type.name());
        values.put("JsonString", record.metadataJson);
        values.put("State", record.state.ordinal());
        // CONFLICT_REPLACE drops the conflicting old row and writes the new one, so the insert
        // does not fail.
        db.insertWithOnConflict(YMKDatabase.getString(db, TABLE), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void delete(String guid) {
        final SQLiteDatabase db = getDatabase();
        // A guid with no row deletes nothing and raises no error.
        db.delete(YMKDatabase.getString(db, TABLE), "Guid = ?", new String[]{guid});
    }

    public static void setState(String guid, State state) {
        final SQLiteDatabase db = getDatabase();
        final ContentValues values = new ContentValues();
        values.put("State", state.ordinal());
        // Only State changes. If no row has the guid, nothing is written; update does not insert a
        // row.
        db.update(YMKDatabase.getString(db, TABLE), values, "Guid = ?", new String[]{guid});
    }

    /** Every record, in table order. */
    public static List<Record> queryAll() {
        final SQLiteDatabase db = getDatabase();
        final List<Record> records = new ArrayList<>();
        try (Cursor cursor = db.query(YMKDatabase.getString(db, TABLE), new String[]{"Guid", "Type", "JsonString", "State"},
                null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                // Columns are read by position in the projection order: Guid, Type, JsonString,
                // State.
                records.add(new Record(cursor.getString(0), Type.valueOf(cursor.getString(1)), cursor.getString(2),
                        State.values()[cursor.getInt(3)]));
            }
        }
        return records;
    }

    /** Drops every record. */
    public static void clear() {
        final SQLiteDatabase db = getDatabase();
        // A null where clause matches every row.
        db.delete(YMKDatabase.getString(db, TABLE), null, null);
    }

    public static Optional<Record> find(String guid) {
        final SQLiteDatabase db = getDatabase();
        // The cursor is closed in the finally block, including on the absent path.
        final Cursor cursor = db.query(YMKDatabase.getString(db, TABLE), new String[]{"Guid", "Type", "JsonString", "State"},
                "Guid = ?", new String[]{guid}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return Optional.absent();
            }
            // Only the first matching row is returned, even if several rows share the guid.
            return Optional.of(new Record(cursor.getString(0), Type.valueOf(cursor.getString(1)), cursor.getString(2),
                    State.values()[cursor.getInt(3)]));
        } finally {
            cursor.close();
        }
    }
}
