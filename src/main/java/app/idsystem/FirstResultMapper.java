/*
 * Zipper for the per-look downloads started by MakeupListFunction: once every zipped result has
 * arrived, it marks the look task as committing, runs commitLooks through
 * CursorHelper.runInTransaction on the writable database, then yields the first result.
 */
package app.idsystem;

import android.util.Pair;

import db.CursorHelper;
import app.network.Pair2;

import com.renvivel.perfectlib.hc.YMKDatabase;
import io.reactivex.functions.Function;

final class FirstResultMapper implements Function {
    private final MakeupListFunction owner;
    private final Pair pair;

    private FirstResultMapper(MakeupListFunction owner, Pair pair) {
        this.owner = owner;
        this.pair = pair;
    }

    public static Function create(MakeupListFunction owner, Pair pair) {
        return new FirstResultMapper(owner, pair);
    }

    @Override
    public final Object apply(final Object object){
        final MakeupListFunction function = owner;
        final Pair pair = this.pair;
        final Object[] values = (Object[]) object;
        // Called before the transaction helper, so whatever state markCommitting sets is already
        // in place while commitLooks runs.
        function.owner.markCommitting();
        CursorHelper.runInTransaction(YMKDatabase.getWritableDatabase2(), MakeupRunnable.create(function, pair));
        // Only the first zipped result is returned, cast to FileEntry; the results of the other
        // looks are dropped.
        return (Pair2.FileEntry) values[0];
    }
}
