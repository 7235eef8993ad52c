package dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.reflect.TypeToken;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.ph.template.ReferenceElementInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import json.GsonHolder;

/**
 * Table ReferenceElementInfo (Id, ReferencedIds as a JSON array): the elements a downloaded look uses (its SKUs, and
 * the look itself) with the ids that refer to them.
 */
public final class ReferenceElementDao {

    private static final String TABLE = "ReferenceElementInfo";

    private ReferenceElementDao() {
    }

    /** The id's row, or null. */
    public static ReferenceElementInfo get(SQLiteDatabase db, String id) {
        final List<ReferenceElementInfo> rows = query(db, "Id = ?", id);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The rows that the id refers to. */
    public static List<ReferenceElementInfo> queryByReference(SQLiteDatabase db, String referencedId) {
        final List<ReferenceElementInfo> rows = new ArrayList<>();
        for (ReferenceElementInfo row : query(db, "ReferencedIds LIKE ?", "%" + GsonHolder.gson.toJson(referencedId) + "%")) {
            if (row.getReferencedIds().contains(referencedId)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The record with the ids that already refer to its element added. */
    public static ReferenceElementInfo resolve(ReferenceElementInfo record) {
        final ReferenceElementInfo stored = get(YMKDatabase.getReadableDatabase2(), record.getId());
        if (stored == null) {
            return record;
        }
        final Set<String> ids = new LinkedHashSet<>(stored.getReferencedIds());
        ids.addAll(record.getReferencedIds());
        return new ReferenceElementInfo(record.getId(), new ArrayList<>(ids));
    }

    /** Writes the row as given, replacing the stored one. */
    public static void insert(SQLiteDatabase db, ReferenceElementInfo record) {
        final ContentValues values = new ContentValues();
        values.put("Id", record.getId());
        values.put("ReferencedIds", GsonHolder.gson.toJson(record.getReferencedIds()));
        db.insertWithOnConflict(YMKDatabase.getString(db, TABLE), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void update(SQLiteDatabase db, ReferenceElementInfo record) {
        insert(db, record);
    }

    private static List<ReferenceElementInfo> query(SQLiteDatabase db, String selection, String arg) {
        final List<ReferenceElementInfo> rows = new ArrayList<>();
        try (Cursor cursor = db.query(TABLE, new String[]{"Id", "ReferencedIds"}, selection, new String[]{arg}, null, null, null)) {
            while (cursor.moveToNext()) {
                final List<String> ids = cursor.isNull(1) ? null
                        : GsonHolder.gson.<List<String>>fromJson(cursor.getString(1), new TypeToken<List<String>>() {}.getType());
                rows.add(new ReferenceElementInfo(cursor.getString(0), ids == null ? new ArrayList<String>() : ids));
            }
        }
        return rows;
    }
}
