/*
 * Migrates one schema step on an open SQLite database by adding a Positions column to PatternInfo
 * and replacing PatternPaletteInfo with a copy whose uniqueness key also covers PaletteColorIndex.
 * The copy is built in a temporary table, filled row by row from the old table through a cursor,
 * and then swapped in by dropping the old table and renaming the new one. It opens no transaction
 * of its own. A failure after the ALTER is logged and rethrown wrapped, and the cursor is closed
 * on both paths.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.prefs.Logger2;
import app.prefs.ExceptionWrapper;
import db.CursorHelper;
import app.io.IoUtils;

final class PatternPaletteUpgrade {
    /**
     * Column names shared by the query and by the ContentValues keys; PALETTE_COLOR_INDEX is only
     * written, because the old table has no such column.
     */
    private static final class PatternPaletteColumns {
        private static final String PATTERN_GUID = "PatternGUID", PALETTE_GUID = "PaletteGUID", PALETTE_COLOR_INDEX = "PaletteColorIndex", SOURCE = "Source", TYPE = "Type",
                COLOR_COUNT = "ColorCount", COLOR_INTENSITIES = "ColorIntensities", RADIUS = "Radius", HIDDEN_INTENSITY = "HiddenIntensity", EXTRA = "extra";

    }

    // Adds the Positions column to PatternInfo and rebuilds PatternPaletteInfo
    // with an extra PaletteColorIndex column, copying the existing rows.
    static void upgradePatternPaletteTable(SQLiteDatabase db) {
        // This runs outside the try, so an ALTER failure is neither logged nor wrapped here.
        db.execSQL("ALTER TABLE PatternInfo ADD Positions INTEGER DEFAULT -1");

        Cursor c = null;
        try {
            final String newTableName = "PatternPaletteInfo" + "Temp";
            // ON CONFLICT REPLACE makes an insert that matches an existing (PatternGUID,
            // PaletteGUID, PaletteColorIndex, Source) replace that row. In SQLite, NULLs never
            // match in a UNIQUE key, so rows with a NULL in any of those columns are all kept.
            final String createTable = "CREATE TABLE " + newTableName +
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT,PatternGUID TEXT,PaletteGUID TEXT,PaletteColorIndex TEXT,Source TEXT,Type TEXT,ColorCount Integer,ColorIntensities TEXT,Radius TEXT,HiddenIntensity TEXT,extra TEXT, UNIQUE (PatternGUID, PaletteGUID, PaletteColorIndex, Source) ON CONFLICT REPLACE" +
                    ");";

            db.execSQL(createTable);

            // PaletteColorIndex is left out of the column list because the old table does not have
            // it yet.
            c = db.query("PatternPaletteInfo",
                    new String[]{PatternPaletteColumns.PATTERN_GUID
                            , PatternPaletteColumns.PALETTE_GUID, PatternPaletteColumns.SOURCE,
                            PatternPaletteColumns.TYPE,
                            PatternPaletteColumns.COLOR_COUNT, PatternPaletteColumns.COLOR_INTENSITIES,
                            PatternPaletteColumns.RADIUS, PatternPaletteColumns.HIDDEN_INTENSITY,
                            PatternPaletteColumns.EXTRA},
                    null,
                    null, null, null, null, null);

            if (CursorHelper.moveToFirst(c)) {
                // index stays 0, so each index + X below is simply the column index X.
                int index = 0;

                final int PatternGUID = c.getColumnIndex(PatternPaletteColumns.PATTERN_GUID);
                final int PaletteGUID = c.getColumnIndex(PatternPaletteColumns.PALETTE_GUID);
                final int Source = c.getColumnIndex(PatternPaletteColumns.SOURCE);
                final int Type = c.getColumnIndex(PatternPaletteColumns.TYPE);
                final int ColorCount = c.getColumnIndex(PatternPaletteColumns.COLOR_COUNT);
                final int ColorIntensities = c.getColumnIndex(PatternPaletteColumns.COLOR_INTENSITIES);
                final int Radius = c.getColumnIndex(PatternPaletteColumns.RADIUS);
                final int HiddenIntensity = c.getColumnIndex(PatternPaletteColumns.HIDDEN_INTENSITY);
                final int Extra = c.getColumnIndex(PatternPaletteColumns.EXTRA);

                do {
                    ContentValues cv = new ContentValues();
                    cv.put(PatternPaletteColumns.PATTERN_GUID, c.getString(index + PatternGUID));
                    cv.put(PatternPaletteColumns.PALETTE_GUID, c.getString(index + PaletteGUID));
                    // Every copied row gets an empty PaletteColorIndex. Old rows that share
                    // PatternGUID, PaletteGUID and Source therefore collide, and only the last one
                    // inserted survives. For example, two old rows (p1, q1, s1) end up as one row.
                    cv.put(PatternPaletteColumns.PALETTE_COLOR_INDEX, "");
                    cv.put(PatternPaletteColumns.SOURCE, c.getString(index + Source));
                    cv.put(PatternPaletteColumns.TYPE, c.getString(index + Type));
                    // ColorCount is read as text and parsed. A NULL or non-numeric value throws,
                    // and the catch below aborts the whole copy.
                    cv.put(PatternPaletteColumns.COLOR_COUNT, Integer.parseInt(c.getString(index + ColorCount)));
                    cv.put(PatternPaletteColumns.COLOR_INTENSITIES, c.getString(index + ColorIntensities));
                    cv.put(PatternPaletteColumns.RADIUS, c.getString(index + Radius));
                    cv.put(PatternPaletteColumns.HIDDEN_INTENSITY, c.getString(index + HiddenIntensity));
                    cv.put(PatternPaletteColumns.EXTRA, c.getString(index + Extra));

                    db.insert(newTableName, null, cv);

                } while (c.moveToNext());
            }
            // The drop and rename come only after every row has been copied, so a failure during
            // the copy leaves the old table in place.
            db.execSQL("DROP TABLE IF EXISTS PatternPaletteInfo");
            db.execSQL("ALTER TABLE " + newTableName + " RENAME TO PatternPaletteInfo");

        } catch (Throwable e) {
            // Logs the failure, then rethrows it through ExceptionWrapper so the caller still sees
            // it.
            Logger2.error("DatabaseUpgrade_1_17", "upgradePatternPaletteTable1_16to1_17() failed! Exception: " + e.getMessage(), e);
            throw ExceptionWrapper.wrap(e);
        } finally {
            // Closes the cursor whether the copy succeeded or failed.
            IoUtils.close(c);
        }
    }
}
