package com.renvivel.perfectlib.hc.database.ymk;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.hc.YMKDatabase;

import app.io.IoUtils;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.FluentIterable;
import app.prefs.Logger2;
import app.prefs.ExceptionWrapper;
import db.CursorHelper;
import com.google.common.base.Joiner;
import app.common.ErrorReporter;

import java.sql.SQLDataException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractTableDao<T> {
  private final String logTag;
  protected final String tableName;
  protected final String[] columns;

  protected AbstractTableDao(
      final String logTag, final String tableName, final String[] columns) {
    logTag.getClass();
    this.logTag = logTag;
    tableName.getClass();
    this.tableName = tableName;
    columns.getClass();
    this.columns = columns;
  }

  private Cursor queryWithSelection(
      final SQLiteDatabase db,
      final String[] query,
      final String column,
      final String value
  ) {
    final String selection;
    if (column == null) {
      selection = null;
    } else {
      selection = column + "=?";
    }

    return db.query(true, tableName, query, selection, value == null ? null : new String[]{value},
      null, null, null, null);
  }

  public static void deleteAllRows(final SQLiteDatabase db, final String table) {
    ErrorReporter.check();
    db.getClass();

    db.delete(YMKDatabase.getString(db, table), null, null);
  }

  /**
   * @return rows affected
   */
  public static int deleteWhere(
      final SQLiteDatabase db,
      final String table,
      final String column,
      final String value
  ) {
    ErrorReporter.check();
    db.getClass();
    table.getClass();
    column.getClass();
    value.getClass();

    return db.delete(YMKDatabase.getString(db, table), column + "=?", new String[]{value});
  }

  protected static int getIntColumn(final Cursor cursor, final String column) {
    return cursor.getInt(cursor.getColumnIndex(column));
  }

  protected static long getLongColumn(final Cursor cursor, final String column) {
    return cursor.getLong(cursor.getColumnIndex(column));
  }

  public static Cursor queryTable(
      final SQLiteDatabase db,
      final String table,
      final String[] query,
      final String[] selectors,
      final String[] selectionArgs
  ) {
    db.getClass();
    table.getClass();
    query.getClass();

    final String selection;
    if (selectors == null) {
      selection = null;
    } else {
      selection = FluentIterable.from(selectors)
        .transform(DatabaseNameFunction.instance())
        .join(Joiner.on(" AND "));
    }

    return db.query(true, table, query, selection, selectionArgs, null, null, null, null);
  }

  public static String getStringColumn(final Cursor cursor, final String column) {
    cursor.getClass();
    column.getClass();

    return cursor.getString(cursor.getColumnIndex(column));
  }

  public static void replaceRow(final SQLiteDatabase db, final String table,
    final ContentValues contentValues) {
    ErrorReporter.check();
    db.getClass();
    table.getClass();
    contentValues.getClass();

    // may throw
    if (db.replaceOrThrow(YMKDatabase.getString(db, table), null, contentValues) == -1) {
      throw ExceptionWrapper.wrap(new SQLDataException("Can't insert or replace data."));
    }
  }

  /**
   * Clear all rows of the table.
   */
  public final void deleteAll(final SQLiteDatabase db) {
    ErrorReporter.check();
    db.getClass();

    try {
      deleteAllRows(db, tableName);
    } catch (final Throwable t) { // apply any failure to caller
      Logger2.error(logTag, "[deleteAll] failed", t);
      throw ExceptionWrapper.wrap(t);
    }
  }

  /**
   * Delete rows which match text column single condition.
   *
   * @param column the column name
   * @param value the value to match
   */
  protected final void deleteByTextColumn(
      final SQLiteDatabase db, final String column, final String value) {
    ErrorReporter.check();
    db.getClass();
    column.getClass();
    value.getClass();

    try {
      final int count = deleteWhere(db, this.tableName, column, value);

      Logger2.info(logTag,
        "[deleteByTextColumn]"
          + " column=" + column + ", value=" + value + ", count=" + count);
    } catch (final Throwable t) { // apply any failure to caller
      Logger2.error(logTag, "[deleteByTextColumn] failed", t);
      throw ExceptionWrapper.wrap(t);
    }
  }

  /**
   * Query rows which match text column single condition.
   *
   * @param column the column name
   * @param value the value to match
   * @return matched entries
   */
  protected final List<T> getByTextColumn(
      final SQLiteDatabase db, final String column, final String value) {
    ErrorReporter.check();
    db.getClass();
    column.getClass();
    value.getClass();

    Cursor cursor = null;
    try {
      cursor = queryWithSelection(db, columns, column, value);

      return readAll(cursor);
    } catch (final Throwable t) { // apply any failure to caller
      Logger2.error(logTag, "[getByTextColumn] failed", t);
      throw ExceptionWrapper.wrap(t);
    } finally {
      IoUtils.close(cursor);
    }
  }

  protected final List<Long> getLongsByTextColumn(
      final SQLiteDatabase db,
      final String dataColumn,
      final String filterColumn,
      final String value) {
    ErrorReporter.check();
    db.getClass();
    dataColumn.getClass();

    Cursor cursor = null;
    try {
      cursor = queryWithSelection(db, new String[]{}, filterColumn, value);

      if (!CursorHelper.moveToFirst(cursor)) {
        return Collections.emptyList();
      }

      final List<Long> values = new ArrayList<>();

      do {
        final long v = cursor.getLong(cursor.getColumnIndex(dataColumn));
        values.add(v);
      } while (cursor.moveToNext());

      return values;
    } catch (final Throwable t) { // apply any failure to caller
      Logger2.error(logTag, "[getTextColumnByTextColumn] failed", t);
      throw ExceptionWrapper.wrap(t);
    } finally {
      IoUtils.close(cursor);
    }
  }

  /**
   * Queries given table with specified constraints.
   *
   * @param query - String array of fields in the table to include in the result set.
   * @param selectors - String array of column names to use as WHERE clause selectors with
   *     each column appended with "=?"
   * @param selectionArgs - String array of values in the same order as selectors
   * @return Query result
   */
  protected Cursor query(final SQLiteDatabase db, final String[] query,
    final String[] selectors, final String[] selectionArgs) {
    db.getClass();
    query.getClass();

    return queryTable(db, this.tableName, query, selectors, selectionArgs);
  }

  /**
   * Query rows which match text column single condition.
   *
   * @param dataColumn the string column to query
   * @param filterColumn the column name for filtering
   * @param value the value to match
   * @return matched entries
   */
  protected final List<String> getStringsByTextColumn(
      final SQLiteDatabase db, final String dataColumn, final String filterColumn,
      final String value) {
    ErrorReporter.check();
    db.getClass();
    dataColumn.getClass();

    Cursor cursor = null;
    try {
      cursor = queryWithSelection(db, new String[]{}, filterColumn, value);

      if (!CursorHelper.moveToFirst(cursor)) {
        return Collections.emptyList();
      }

      final List<String> values = new ArrayList<>();

      do {
        final String v = cursor.getString(cursor.getColumnIndex(dataColumn));
        values.add(v);
      } while (cursor.moveToNext());

      return values;
    } catch (final Throwable t) { // apply any failure to caller
      Logger2.error(logTag, "[getTextColumnByTextColumn] failed", t);
      throw ExceptionWrapper.wrap(t);
    } finally {
      IoUtils.close(cursor);
    }
  }

  /**
   * Insert data into database.
   *
   * @param entry data to insert
   */
  public final void insertOrReplace(final SQLiteDatabase db, final T entry) {
    ErrorReporter.check();
    db.getClass();
    entry.getClass();

    try {
      replaceRow(db, this.tableName, toContentValues(entry));
    } catch (final Throwable t) { // apply any failure to caller
      Logger2.error(logTag, "[insertOrReplace] failed", t);
      throw ExceptionWrapper.wrap(t);
    }
  }

  /**
   * Insert data into database by single transaction.
   *
   * @param collection data to insert
   */
  public final void insertOrReplaceAll(final SQLiteDatabase db, final List<T> collection) {
    ErrorReporter.check();
    db.getClass();
    collection.getClass();

    // may throw
    db.beginTransaction();

    try {
      for (final T e : collection) {
        insertOrReplace(db, e);
      }
      db.setTransactionSuccessful();
    }
    finally {
      db.endTransaction();
    }
  }

  protected abstract T readEntity(Cursor cursor);

  /**
   * Read all rows and create entries from cursor.
   */
  protected final List<T> readAll(final Cursor cursor) {
    if (!CursorHelper.moveToFirst(cursor)) {
      return Collections.emptyList();
    }

    final ImmutableList.Builder<T> builder = ImmutableList.builder();

    do {
      builder.add(readEntity(cursor));
    } while (cursor.moveToNext());

    return builder.build();
  }

  protected abstract ContentValues toContentValues(T entry);

  protected void updateByTextColumn(
    final SQLiteDatabase db, final ContentValues contentValues, final String column, final String value) {
    ErrorReporter.check();
    db.getClass();
    column.getClass();
    value.getClass();

    try {
      final int count =
        db.update(YMKDatabase.getString(db, this.tableName), contentValues, column + "=?", new String[]{value});

      Logger2.info(logTag,
          "[updateByTextColumn]"
        + " column=" + column
        + ", value=" + value
        + ", count=" + count
      );
    } catch (final Throwable t) { // apply any failure to caller
      Logger2.error(logTag, "[updateByTextColumn] failed", t);
      throw ExceptionWrapper.wrap(t);
    }
  }
}
