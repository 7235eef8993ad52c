package app.idsystem;

import android.util.Pair;

import com.renvivel.perfectlib.hc.YMKDatabase;
import io.reactivex.functions.Function;
import db.CursorHelper;
import app.prefs.Logger2;
import io.reactivex.Single;

/**
 * Last step of fetchIdSystemIds, run on the insert thread: it writes the loaded records and result
 * through PairCacheTask in one transaction call. It then emits the category guid it was created
 * with, so the caller gets that guid back, not the data.
 */
final class ResultInsertMapper implements Function {
    /**
     * Holds the category guid passed to create, emitted as the output.
     */
    private final String result;

    private ResultInsertMapper(final String result) {
        this.result = result;
    }

    public static Function create(final String result) {
        return new ResultInsertMapper(result);
    }

    @Override
    public Object apply(final Object item) throws Exception {
        final Pair value = (Pair) item;
        if (value == null) {
            return Single.just(result);
        }
        // Errors are logged and rethrown so the Single fails rather than reporting the category as
        // stored.
        try {
            CursorHelper.runInTransaction(YMKDatabase.getReadableDatabase2(), PairCacheTask.create(value));
        } catch (Throwable e) {
            Logger2.error("IdSystemDataHelper", "idc result insert to database failed", e);
            throw e;
        }

        return Single.just(result);
    }
}
