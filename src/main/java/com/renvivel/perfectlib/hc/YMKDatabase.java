/*
 * Static facade over YmkDatabaseHelper.UnionDatabaseHelper.INSTANCE that returns readable and
 * writable SQLiteDatabase handles. If opening fails, it logs the helper's status and the error,
 * then rethrows through ExceptionWrapper. initDbAndCleanUp opens the union database for writing
 * and then opens the live helper's writable database. When ModuleConfig.SUPPORT_PRODUCT_HANDLER is
 * set, it also calls SkuDbHelper.removeMarkDeletedContent on that database by reflection.
 */
package com.renvivel.perfectlib.hc;

import app.prefs.ExceptionWrapper;
import app.prefs.Logger2;

import android.database.sqlite.SQLiteDatabase;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.perfectlib.hc.database.ymk.YmkDatabaseHelper;
import com.renvivel.perfectlib.internal.ModuleConfig;

import java.lang.reflect.InvocationTargetException;

@Keep
public final class YMKDatabase {

    private YMKDatabase() {
    }

    public static String getString(SQLiteDatabase database, String str) {
        return YmkDatabaseHelper.qualifyTableName(database, str);
    }

    /**
     * Static synchronized, like getWritableDatabase2, so both lock on the YMKDatabase class and
     * never open handles at the same time.
     */
    public static synchronized SQLiteDatabase getReadableDatabase2() {
        try {
            return YmkDatabaseHelper.UnionDatabaseHelper.INSTANCE.getReadableDatabase();
        } catch (Throwable th) {
            YmkDatabaseHelper.UnionDatabaseHelper.INSTANCE.logDatabaseStatus();
            Logger2.error("YMKDatabase", "getReadableDatabase()", th);
            throw ExceptionWrapper.wrap(th);
        }
    }

    public static synchronized SQLiteDatabase getWritableDatabase2() {
        try {
            return YmkDatabaseHelper.UnionDatabaseHelper.INSTANCE.getWritableDatabase();
        } catch (Throwable th) {
            YmkDatabaseHelper.UnionDatabaseHelper.INSTANCE.logDatabaseStatus();
            Logger2.error("YMKDatabase", "getWritableDatabase()", th);
            throw ExceptionWrapper.wrap(th);
        }
    }

    @Keep
    public static void initDbAndCleanUp() {
        // The result is discarded because the call is made only to open the union database; a
        // failure here throws before the live helper or the cleanup is reached.
        YMKDatabase.getWritableDatabase2();
        SQLiteDatabase writableDatabase = YmkDatabaseHelper.UnionDatabaseHelper.INSTANCE.getLiveHelper().getWritableDatabase();
        if (ModuleConfig.SUPPORT_PRODUCT_HANDLER) {
            try {
                // Passing null as the target means removeMarkDeletedContent must be static; any
                // reflection failure is rethrown through ExceptionWrapper.
                Class.forName("com.renvivel.perfectlib.ph.database.ymk.sku.SkuDbHelper").getDeclaredMethod("removeMarkDeletedContent", SQLiteDatabase.class).invoke(null, writableDatabase);
            } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                throw ExceptionWrapper.wrap(e);
            }
        }
    }
}
