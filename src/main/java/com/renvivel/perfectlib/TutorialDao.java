package com.renvivel.perfectlib;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.hc.YMKDatabase;

import java.util.List;

/**
 * The stored tutorials, table TutorialInfo (guid, type, payload, expiredDate, lastModified,
 * isDownloaded). The table has no deleted column: a tutorial whose files the cache clean-up removed
 * keeps its row with the flag given written to isDownloaded.
 */
final class TutorialDao {
    static final TutorialDao instance = new TutorialDao();

    private TutorialDao() {
    }

    final void setDeleted(SQLiteDatabase db, List<String> guids, boolean isDownloaded) {
        final ContentValues values = new ContentValues();
        values.put("isDownloaded", isDownloaded ? 1 : 0);
        for (String guid : guids) {
            db.update(YMKDatabase.getString(db, "TutorialInfo"), values, "guid = ?", new String[]{guid});
        }
    }
}
