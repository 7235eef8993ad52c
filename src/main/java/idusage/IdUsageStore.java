/*
 * Reads and writes usage rows keyed by id in the IdUsage table through a passed-in database. Each
 * row holds the last-use time, the type, the folder path and the byte size. Records are immutable,
 * and create stamps them with the current time. Writes insert or replace whole rows. Reads map
 * each row back through query, and the total size sums every row's bytes.
 */
package idusage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;
import com.renvivel.perfectlib.hc.YMKDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The IdUsage table: one row per downloaded look or SKU folder, with when it was last used and
 * its size, which the cache clean-up reads oldest first.
 */
public final class IdUsageStore {

    /**
     * Reads and the size total use this name directly. Writes and deletes pass it through
     * YMKDatabase.getString with the database.
     */
    private static final String TABLE = "IdUsage";

    private IdUsageStore() {
    }

    public enum IdUsageType {
        MAKEUP_LOOK, NAIL_LOOK, JEWELRY_LOOK, SKU, TUTORIAL
    }

    /**
     * An immutable snapshot of one row. The type is kept as an enum and stored by its name.
     */
    public static final class IdUsageRecord {
        private final String id;
        private final long timestamp;
        private final IdUsageType type;
        private final String folderPath;
        private final long size;

        public IdUsageRecord(String id, long timestamp, IdUsageType type, String folderPath, long size) {
            this.id = id;
            this.timestamp = timestamp;
            this.type = type;
            this.folderPath = folderPath;
            this.size = size;
        }

        /**
         * A record used now.
         */
        public static IdUsageRecord create(String id, IdUsageType type, String folderPath, long size) {
            // The timestamp is taken in milliseconds since the epoch, the same unit the clean-up
            // ordering sorts on.
            return new IdUsageRecord(id, System.currentTimeMillis(), type, folderPath, size);
        }

        public String getId() {
            return id;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public IdUsageType getType() {
            return type;
        }

        public String getFolderPath() {
            return folderPath;
        }

        public long getSize() {
            return size;
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper("IdUsageRecord").add("id", id).add("timestamp", timestamp).add("type", type)
                    .add("folderPath", folderPath).add("size", size).toString();
        }
    }

    /**
     * Every column is written. replaceOrThrow inserts the row, replaces a row that conflicts with
     * it on a unique constraint, and throws SQLException on failure instead of returning -1.
     */
    public static void save(SQLiteDatabase db, IdUsageRecord record) {
        final ContentValues values = new ContentValues();
        values.put("KeyId", record.id);
        values.put("ValueTimestamp", record.timestamp);
        values.put("ValueType", record.type.name());
        values.put("ValueFolderPath", record.folderPath);
        values.put("ValueFolderSizeInByte", record.size);
        db.replaceOrThrow(YMKDatabase.getString(db, TABLE), null, values);
    }

    /**
     * Records a use by writing the whole record through save.
     */
    public static void record(SQLiteDatabase db, IdUsageRecord record) {
        save(db, record);
    }

    public static Optional<IdUsageRecord> findById(SQLiteDatabase db, String id) {
        // No order is given, so if several rows share an id, which one comes first is not defined.
        final List<IdUsageRecord> records = query(db, "KeyId = ?", new String[]{id}, null);
        return records.isEmpty() ? Optional.<IdUsageRecord>absent() : Optional.of(records.get(0));
    }

    /**
     * The type is matched by its enum name, for example "SKU".
     */
    public static List<IdUsageRecord> queryByType(SQLiteDatabase db, IdUsageType type) {
        return query(db, "ValueType = ?", new String[]{type.name()}, null);
    }

    /**
     * Least recently used first.
     */
    public static List<IdUsageRecord> queryForCleanUp(SQLiteDatabase db) {
        // Ascending timestamps put the oldest use first. Records saved with equal times keep no
        // defined order between them.
        return query(db, null, null, "ValueTimestamp ASC");
    }

    public static long getTotalSize(SQLiteDatabase db) {
        // SUM over all rows returns exactly one row, so moveToFirst is false only if the query
        // yields no row at all.
        try (Cursor cursor = db.rawQuery("SELECT SUM(ValueFolderSizeInByte) FROM " + TABLE, null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        }
    }

    /**
     * Returns the number of rows removed, which is 0 when the id is not stored.
     */
    public static int deleteById(SQLiteDatabase db, String id) {
        return db.delete(YMKDatabase.getString(db, TABLE), "KeyId = ?", new String[]{id});
    }

    /**
     * A null selection returns every row, and a null orderBy leaves the row order to SQLite.
     */
    private static List<IdUsageRecord> query(SQLiteDatabase db, String selection, String[] args, String orderBy) {
        final List<IdUsageRecord> records = new ArrayList<>();
        try (Cursor cursor = db.query(TABLE, null, selection, args, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                records.add(new IdUsageRecord(cursor.getString(cursor.getColumnIndexOrThrow("KeyId")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("ValueTimestamp")),
                        IdUsageType.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("ValueType"))),
                        cursor.getString(cursor.getColumnIndexOrThrow("ValueFolderPath")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("ValueFolderSizeInByte"))));
            }
        }
        return records;
    }
}
