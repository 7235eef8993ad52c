/*
 * Tests the union database behind YMKDatabase: one connection with BuiltIn and Live attached.
 * YMKDatabase.getString qualifies a table name with 'Live', as it does for GenericTagGroup, and
 * unqualified reads still find the rows written there. Two tests replace the Live file on disk
 * after closing UnionDatabaseHelper, so the next YMKDatabase call reopens it and takes its upgrade
 * or rebuild path. Another test runs two upgrade steps on an in-memory database through
 * reflection.
 */
package com.renvivel.perfectlib.hc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.MakeupDataTestBase;
import com.renvivel.perfectlib.hc.database.ymk.YmkDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.stream.Collectors;

import db.DatabaseContract;

@RunWith(RobolectricTestRunner.class)
public class YMKDatabaseTest extends MakeupDataTestBase {

    @Test
    public void unionReadsBuiltInAndLiveAndWritesGoToLive() {
        SQLiteDatabase db = YMKDatabase.getWritableDatabase2();
        // The attached database names in order: main and temp first, then BuiltIn and Live.
        assertEquals("[main, temp, BuiltIn, Live]", db.getAttachedDbs().stream().map(pair -> pair.first).collect(Collectors.toList()).toString());
        assertEquals("'Live'.GenericTagGroup", YMKDatabase.getString(db, "GenericTagGroup"));

        // Writes through the qualified name, then reads with the bare name on the readable
        // connection and finds the row there.
        db.execSQL("INSERT INTO " + YMKDatabase.getString(db, "GenericTagGroup") + " (Type, Id, Name) VALUES (?, ?, ?)", new Object[]{"SKU", 7, "Reds"});
        try (Cursor cursor = YMKDatabase.getReadableDatabase2().rawQuery("SELECT Name FROM GenericTagGroup WHERE Id = ?", new String[]{"7"})) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Reds", cursor.getString(0));
        }
        SQLiteDatabase live = YmkDatabaseHelper.UnionDatabaseHelper.INSTANCE.getLiveHelper().getReadableDatabase();
        // Live holds one table per TableSchema value; the Android metadata table and the SQLite
        // sequence table are left out of the count.
        assertEquals(DatabaseContract.TableSchema.values().length, count(live, "SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')"));
    }

    @Test
    public void upgradeFromVersion31NumbersSupportedPatternsAndRewritesTheirMetadata() {
        // The helper keeps the context of the first test that opened it, so its own path is used.
        YmkDatabaseHelper live = YmkDatabaseHelper.UnionDatabaseHelper.INSTANCE.getLiveHelper();
        // The path is read before closing; closing the helpers and then deleting the file means
        // the next open sees only the hand-built file below.
        File file = new File(live.getWritableDatabase().getPath());
        YmkDatabaseHelper.UnionDatabaseHelper.INSTANCE.close();
        SQLiteDatabase.deleteDatabase(file);
        try (SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            // Creates every current table, then reshapes three into an older form:
            // DalveTroWearingStyle is removed, DalveTroSupportedPattern has PatternGuid and no
            // SupportedPatternGuid, and IdSystemInfo lacks LastModified.
            for (DatabaseContract.TableSchema table : DatabaseContract.TableSchema.values()) {
                old.execSQL(table.createSql);
            }
            old.execSQL("DROP TABLE DalveTroWearingStyle");
            old.execSQL("DROP TABLE DalveTroSupportedPattern");
            old.execSQL("CREATE TABLE DalveTroSupportedPattern (_id INTEGER PRIMARY KEY AUTOINCREMENT, DalveTroId TEXT, PatternGuid TEXT, Metadata TEXT)");
            old.execSQL("DROP TABLE IdSystemInfo");
            old.execSQL("CREATE TABLE IdSystemInfo (Id TEXT PRIMARY KEY,ReferencedIds TEXT, Size INTEGER DEFAULT 0)");
            // Two patterns of set1: p-a with camelCase metadata holding numbers as strings and an
            // empty intensity, and p-b with empty metadata.
            old.execSQL("INSERT INTO DalveTroSupportedPattern (DalveTroId, PatternGuid, Metadata) VALUES (?, ?, ?), (?, ?, ?)", new Object[]{
                    "set1", "p-a", "{\"thumbnail\":\"t.png\",\"colorReferences\":[{\"palette_guid\":\"g\",\"palette_color_index\":\"3\",\"color_intensity\":\"\"}],\"ombreRange\":\"0.5\"}",
                    "set1", "p-b", "{}"});
            // (1 << 16) | 31 is 65567, whose low 16 bits are 31.
            old.setVersion((1 << 16) | 31);
        }

        // This first open after the file was swapped runs the upgrade.
        SQLiteDatabase db = YMKDatabase.getReadableDatabase2();
        try (Cursor cursor = db.rawQuery("SELECT SupportedPatternGuid, Metadata FROM DalveTroSupportedPattern ORDER BY SupportedPatternGuid", null)) {
            assertTrue(cursor.moveToNext());
            // Each pattern gets a guid made of its set id, "_sp_" and a two-digit number: 01 for
            // p-a and 02 for p-b.
            assertEquals("set1_sp_01", cursor.getString(0));
            // The metadata is rewritten in snake_case with the old PatternGuid moved inside as
            // pattern_guid, "0.5" and "3" turned into numbers, the empty intensity turned into
            // null, and absent fields written as null.
            assertEquals("{\"pattern_guid\":\"p-a\",\"thumbnail\":\"t.png\",\"ombre_range\":0.5,\"ombre_line_offset\":null,"
                    + "\"color_references\":[{\"palette_guid\":\"g\",\"palette_color_index\":3,\"color_intensity\":null,\"shine_intensity\":null}]}", cursor.getString(1));
            assertTrue(cursor.moveToNext());
            assertEquals("set1_sp_02", cursor.getString(0));
            assertFalse(cursor.moveToNext());
        }
        try (Cursor cursor = db.rawQuery("SELECT * FROM IdSystemInfo", null)) {
            // The upgraded IdSystemInfo has a LastModified column.
            assertTrue(cursor.getColumnIndex("LastModified") >= 0);
        }
    }

    @Test
    public void supportedPatternTableCreatedAtVersion20IsMigratedAtVersion32() throws Exception {
        // create(null) opens an in-memory database, so the steps run without the helper.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        upgradeStep("CreateDalveTroTables", db);
        db.execSQL("INSERT INTO DalveTroSupportedPattern (DalveTroId, PatternGuid, Metadata) VALUES ('set1', 'p-a', '{}')");
        // The row written after the table-creating step is migrated by the version 32 step run
        // directly after it.
        upgradeStep("UpgradeToVersion32", db);
        try (Cursor cursor = db.rawQuery("SELECT SupportedPatternGuid, Metadata FROM DalveTroSupportedPattern", null)) {
            assertTrue(cursor.moveToNext());
            assertEquals("set1_sp_01", cursor.getString(0));
            assertTrue(cursor.getString(1), cursor.getString(1).contains("\"pattern_guid\":\"p-a\""));
        }
    }

    /** Runs one of the helper's upgrade steps (package-private, so through reflection). */
    private static void upgradeStep(String name, SQLiteDatabase db) throws Exception {
        // Looks up the step class by name and its (int, int) constructor; getMethod only finds a
        // public upgrade method, and both are made accessible so the package-private class can be
        // used from here. The step is built with arguments 1 and 0.
        Constructor<?> step = Class.forName("com.renvivel.perfectlib.hc.database.ymk." + name).getDeclaredConstructor(int.class, int.class);
        step.setAccessible(true);
        Method upgrade = step.getDeclaringClass().getMethod("upgrade", SQLiteDatabase.class);
        upgrade.setAccessible(true);
        upgrade.invoke(step.newInstance(1, 0), db);
    }

    @Test
    public void unreadableLiveDatabaseIsRebuiltAndTheLookCachesForgotten() throws Exception {
        YmkDatabaseHelper live = YmkDatabaseHelper.UnionDatabaseHelper.INSTANCE.getLiveHelper();
        File file = new File(live.getWritableDatabase().getPath());
        YmkDatabaseHelper.UnionDatabaseHelper.INSTANCE.close();
        // Overwrites the closed Live file with plain text, so it can no longer be opened as a
        // SQLite database.
        java.nio.file.Files.write(file.toPath(), "this is not a database file".getBytes());
        // commit() writes synchronously, so the later contains check sees this entry's removal
        // rather than a pending write.
        app.cache.ToolCache.prefs.edit().putString("version", "7").commit();

        SQLiteDatabase db = YMKDatabase.getWritableDatabase2();
        // Opening rebuilds Live with an empty GenericTag table and removes the cached version
        // entry.
        assertEquals(0, count(db, "SELECT * FROM GenericTag"));
        assertFalse(app.cache.ToolCache.prefs.contains("version"));
    }

    private static int count(SQLiteDatabase db, String sql) {
        // try-with-resources closes the cursor after getCount.
        try (Cursor cursor = db.rawQuery(sql, null)) {
            return cursor.getCount();
        }
    }
}
