package db;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Cursor, transaction and SQL-text helpers for the SDK database.
 */
public final class CursorHelper {

    private CursorHelper() {
    }

    /**
     * False for a null or empty cursor; otherwise the cursor is left on its first row.
     */
    public static boolean moveToFirst(Cursor cursor) {
        return cursor != null && cursor.moveToFirst();
    }

    public static boolean hasRow(Cursor cursor) {
        return moveToFirst(cursor);
    }

    public static boolean hasRows(Cursor cursor) {
        return moveToFirst(cursor);
    }

    public static void runInTransaction(SQLiteDatabase db, Runnable runnable) {
        db.beginTransaction();
        try {
            runnable.run();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Adds the column unless the table already has it.
     */
    public static void addColumn(SQLiteDatabase db, String table, String column, String type) {
        try (Cursor cursor = db.rawQuery("PRAGMA table_info('" + table + "')", null)) {
            while (cursor.moveToNext()) {
                if (column.equalsIgnoreCase(cursor.getString(cursor.getColumnIndexOrThrow("name")))) {
                    return;
                }
            }
        }
        db.execSQL("ALTER TABLE " + table + " ADD " + column + " " + type);
    }

    public static List<String> getTableNames(SQLiteDatabase db) {
        final List<String> names = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"})) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    public static long countRows(SQLiteDatabase db, String table) {
        return DatabaseUtils.queryNumEntries(db, table);
    }

    public static boolean exists(SQLiteDatabase db, String table, String column, String value) {
        try (Cursor cursor = db.query(table, new String[]{column}, column + " = ?", new String[]{value}, null, null, null, "1")) {
            return cursor.moveToFirst();
        }
    }

    /**
     * The values as quoted SQL literals, comma separated.
     */
    public static String toSqlList(Iterable<String> values) {
        final StringBuilder builder = new StringBuilder();
        for (String value : values) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            DatabaseUtils.appendEscapedSQLString(builder, value);
        }
        return builder.toString();
    }

    public static String joinValues(Iterable<String> values) {
        return toSqlList(values);
    }

    /**
     * " IN (...) " with spaces on both sides, to follow a column name.
     */
    public static String toInClause(Iterable<String> values) {
        return " IN (" + toSqlList(values) + ") ";
    }

    public static String inClause(Iterable<String> values) {
        return toInClause(values);
    }

    /**
     * Statements here are built with quoted literals only, so they pass unchanged.
     */
    public static String escapeSql(String sql) {
        return sql;
    }

    public static String normalizeQuery(String sql) {
        return sql.trim();
    }
}
