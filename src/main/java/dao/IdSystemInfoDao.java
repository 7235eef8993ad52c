/*
 * Reads and writes the rows of one SQLite table that maps a component id to the ids referring to
 * it, plus its size and modification time, as TemplateRecord values. Reads go through findByGuid
 * and the private query, and both decode the JSON id list with parseIds. Writes go through insert,
 * which merges with the stored row, or update, which overwrites it. Every method takes the
 * database from its caller and keeps no state, so any transaction is the caller's to open.
 */
package dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.base.Optional;
import com.google.gson.reflect.TypeToken;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.ph.template.TemplateRecord;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.io.IoUtils;
import json.GsonHolder;

/**
 * The id mapping store, table IdSystemInfo (Id, ReferencedIds as a JSON array, Size, LastModified).
 * A component is kept once; each insert adds the ids that refer to it.
 */
public final class IdSystemInfoDao {

    private static final String TABLE = "IdSystemInfo";

    private IdSystemInfoDao() {
    }

    /**
     * True when a row with exactly this Id exists; it loads and decodes the whole row to find out.
     */
    public static boolean exists(SQLiteDatabase db, String id) {
        return findByGuid(db, id).isPresent();
    }

    public static Optional<TemplateRecord> findByGuid(SQLiteDatabase db, String id) {
        // Declared outside the try so the finally can close it on every return path.
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE, new String[]{"Id", "ReferencedIds", "Size", "LastModified"}, "Id = ?",
                    new String[]{id}, null, null, null);
            // No matching row gives absent, never null.
            if (!cursor.moveToFirst()) {
                return Optional.absent();
            }
            // Column order follows the projection above: Id, ReferencedIds, Size, LastModified.
            return Optional.of(new TemplateRecord(cursor.getString(0), parseIds(cursor.getString(1)),
                    cursor.getLong(2), cursor.getLong(3)));
        } finally {
            IoUtils.close(cursor);
        }
    }

    /**
     * Adds the record's referring ids to those already stored for its id. A record with no size or
     * time (0) keeps the stored ones.
     */
    public static void insert(SQLiteDatabase db, TemplateRecord record) {
        // Merge example: a stored row with ids [a, b], size 100 and time 5, plus a record with [b,
        // c], size 0 and time 9, gives [a, b, c], size 100 and time 9. The LinkedHashSet keeps the
        // stored ids first and drops the repeated b.
        final Optional<TemplateRecord> stored = findByGuid(db, record.getId());
        final Set<String> ids = new LinkedHashSet<>();
        long size = record.getSize();
        long updateTime = record.getUpdateTime();
        if (stored.isPresent()) {
            ids.addAll(stored.get().getReferencedIds());
            size = size != 0 ? size : stored.get().getSize();
            updateTime = updateTime != 0 ? updateTime : stored.get().getUpdateTime();
        }
        ids.addAll(record.getReferencedIds());
        final ContentValues values = new ContentValues();
        values.put("Id", record.getId());
        values.put("ReferencedIds", GsonHolder.gson.toJson(new ArrayList<>(ids)));
        values.put("Size", size);
        values.put("LastModified", updateTime);
        // CONFLICT_REPLACE overwrites the row with the same Id key, so this works whether or not a
        // row already existed.
        db.insertWithOnConflict(YMKDatabase.getString(db, TABLE), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Every stored component. */
    public static List<TemplateRecord> queryAll(SQLiteDatabase db) {
        // A null selection and null args return every row.
        return query(db, null, null);
    }

    /** The components that the id refers to. */
    public static List<TemplateRecord> queryByReference(SQLiteDatabase db, String referencedId) {
        final List<TemplateRecord> rows = new ArrayList<>();
        // LIKE narrows the scan to rows whose JSON text holds the id in quotes, as Gson writes it.
        // SQLite's LIKE treats % and _ as wildcards and ignores ASCII case, so the contains check
        // keeps only exact matches.
        for (TemplateRecord row : query(db, "ReferencedIds LIKE ?", new String[]{"%" + GsonHolder.gson.toJson(referencedId) + "%"})) {
            if (row.getReferencedIds().contains(referencedId)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Writes the record as given, replacing the stored one. */
    public static void update(SQLiteDatabase db, TemplateRecord record) {
        // Unlike insert, this replaces the stored referring ids, size and time; any id left out of
        // the record is dropped.
        final ContentValues values = new ContentValues();
        values.put("Id", record.getId());
        values.put("ReferencedIds", GsonHolder.gson.toJson(record.getReferencedIds()));
        values.put("Size", record.getSize());
        values.put("LastModified", record.getUpdateTime());
        db.insertWithOnConflict(YMKDatabase.getString(db, TABLE), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void deleteByIds(SQLiteDatabase db, List<String> ids) {
        // One DELETE per id; an empty list deletes nothing, and ids with no row are passed over
        // without error.
        for (String id : ids) {
            db.delete(TABLE, "Id = ?", new String[]{id});
        }
    }

    public static long getTotalSize(SQLiteDatabase db) {
        // SUM over a table with no rows yields SQL NULL rather than 0.
        try (Cursor cursor = db.rawQuery("SELECT SUM(Size) FROM " + TABLE, null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        }
    }

    private static List<TemplateRecord> query(SQLiteDatabase db, String selection, String[] args) {
        final List<TemplateRecord> rows = new ArrayList<>();
        try (Cursor cursor = db.query(TABLE, new String[]{"Id", "ReferencedIds", "Size", "LastModified"}, selection, args,
                null, null, null)) {
            // From the cursor's start position, moveToNext visits each row once; no match gives an
            // empty list.
            while (cursor.moveToNext()) {
                rows.add(new TemplateRecord(cursor.getString(0), parseIds(cursor.getString(1)), cursor.getLong(2),
                        cursor.getLong(3)));
            }
        }
        return rows;
    }

    private static List<String> parseIds(String json) {
        // A NULL column, or JSON that Gson parses to null, gives an empty, modifiable ArrayList
        // instead of null.
        final List<String> ids = json == null ? null
                : GsonHolder.gson.<List<String>>fromJson(json, new TypeToken<List<String>>() {}.getType());
        return ids == null ? new ArrayList<String>() : ids;
    }
}
