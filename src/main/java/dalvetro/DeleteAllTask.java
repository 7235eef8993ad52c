/*
 * Deletes every row from the two directly named tables, then uses AbstractTableDao to clear the
 * supported-pattern and wearing-style tables. Table names are resolved through
 * YMKDatabase.getString, and passing null as the where clause to SQLiteDatabase.delete removes all
 * rows.
 */
package dalvetro;

import android.database.sqlite.SQLiteDatabase;

import app.common.ErrorReporter;
import app.prefs.ExceptionWrapper;
import app.prefs.Logger2;

import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.hc.database.ymk.AbstractTableDao;

/**
 * Clears every SKU set table. It is meant to run inside the transaction opened by
 * DalveTroManager.evictAll.
 */
final class DeleteAllTask implements Runnable {
    private final SQLiteDatabase database;

    private DeleteAllTask(SQLiteDatabase db) {
        database = db;
    }

    public static Runnable create(SQLiteDatabase db) {
        return new DeleteAllTask(db);
    }

    public final void run() {
        final SQLiteDatabase db = database;
        db.delete(YMKDatabase.getString(db, "DalveTro"), null, null);
        db.delete(YMKDatabase.getString(db, "DalveTroItem"), null, null);
        ErrorReporter.check();
        // A failure here is logged under the DAO's tag and rethrown wrapped, so the wearing-style
        // table is not cleared.
        try {
            AbstractTableDao.deleteAllRows(db, "DalveTroSupportedPattern");
        } catch (Throwable t) {
            Logger2.error("DalveTroSupportedPatternDao", "[deleteAll] failed", t);
            throw ExceptionWrapper.wrap(t);
        }

        ErrorReporter.check();
        // A failure here is logged and rethrown wrapped, in the same way as the supported-pattern
        // delete above.
        try {
            AbstractTableDao.deleteAllRows(db, "DalveTroWearingStyle");
        } catch (Throwable t) {
            Logger2.error("DalveTroWearingStyleDao", "[deleteAll] failed", t);
            throw ExceptionWrapper.wrap(t);
        }
    }
}
