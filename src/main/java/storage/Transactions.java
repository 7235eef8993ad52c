package storage;

import android.database.sqlite.SQLiteDatabase;

import com.google.common.base.Throwables;

import java.util.concurrent.Callable;

/** Runs a callable in one database transaction and returns its result (db.CursorHelper's takes a Runnable). */
public final class Transactions {

    private Transactions() {
    }

    /** The transaction is committed only when the callable returns; its failure is rethrown unchecked. */
    public static <T> T runInTransaction(SQLiteDatabase db, Callable<T> callable) {
        db.beginTransaction();
        try {
            final T result = callable.call();
            db.setTransactionSuccessful();
            return result;
        } catch (Exception e) {
            Throwables.throwIfUnchecked(e);
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();
        }
    }
}
