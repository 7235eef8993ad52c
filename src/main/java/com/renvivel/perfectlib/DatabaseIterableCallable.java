/*
 * Wraps an Iterable and a SQLiteDatabase in a Callable, so that ApplyEffectUtility.access$4800
 * runs only when call() is invoked, on whatever thread invokes it.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.Callable;

final class DatabaseIterableCallable implements Callable {
  private final Iterable items;
  private final SQLiteDatabase database;

  private DatabaseIterableCallable(Iterable items, SQLiteDatabase database) {
    this.items = items;
    this.database = database;
  }

  public static Callable create(Iterable items, SQLiteDatabase database) {
    return new DatabaseIterableCallable(items, database);
  }

  @Override
  public final Object call() throws Exception {
    // The delegate's result is returned unchanged, and any exception it throws leaves call() as
    // is.
    return ApplyEffectUtility.access$4800(items, database);
  }
}
