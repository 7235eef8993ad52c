package com.renvivel.perfectlib.ph.template;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.hc.YMKDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The stored texture thumbnails, table TextureInfo (GUID, Thumbnail, ExtraData), as the template
 * store writes them (one thumbnail path a row).
 */
public final class TextureDao {

    private static final String TABLE = "TextureInfo";

    private TextureDao() {
    }

    /** The rows whose thumbnail lies under the path. */
    public static List<ThumbnailEntry> queryByPath(SQLiteDatabase db, String path) {
        final List<ThumbnailEntry> rows = new ArrayList<>();
        try (Cursor cursor = db.query(TABLE, new String[]{"GUID", "Thumbnail", "ExtraData"}, "Thumbnail LIKE ?",
                new String[]{path + "%"}, null, null, null)) {
            while (cursor.moveToNext()) {
                final String thumbnail = cursor.getString(1);
                rows.add(new ThumbnailEntry(cursor.getString(0),
                        thumbnail == null || thumbnail.isEmpty() ? Collections.<String>emptyList() : Collections.singletonList(thumbnail),
                        cursor.getString(2)));
            }
        }
        return rows;
    }

    /** Writes the entry's thumbnail (empty when it has none left) and extra data to its row. */
    public static void update(SQLiteDatabase db, ThumbnailEntry entry) {
        final ContentValues values = new ContentValues();
        values.put("Thumbnail", entry.paths.isEmpty() ? "" : entry.paths.get(0));
        values.put("ExtraData", entry.extra);
        db.update(YMKDatabase.getString(db, TABLE), values, "GUID = ?", new String[]{entry.guid});
    }
}
