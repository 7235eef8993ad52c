/*
 * Writes the pairs collected by downloadIdSystemSingle to the database on the insert thread. Each
 * non-null pair goes through PairInsertTask inside its own CursorHelper.runInTransaction call, so
 * every pair is committed separately. On failure the error is logged and rethrown, failing the
 * Single; on success the same list is emitted unchanged.
 */
package app.idsystem;

import android.util.Pair;

import com.renvivel.perfectlib.hc.YMKDatabase;
import io.reactivex.functions.Function;
import db.CursorHelper;
import app.prefs.Logger2;

import java.util.List;

final class InsertListMapper implements Function {
    private final int requestId;

    private InsertListMapper(final int requestId) {
        this.requestId = requestId;
    }

    public static Function create(final int requestId) {
        return new InsertListMapper(requestId);
    }

    @Override
    public Object apply(final Object item) throws Exception {
        final List value = (List) item;
        Logger2.log("IdSystemDataHelper", "[#" + requestId + "] insert pattern/texture/palette to DB from ID system");
        try {
            for (Pair temp : (List<Pair>) value) {
                if (temp != null) {
                    CursorHelper.runInTransaction(YMKDatabase.getReadableDatabase2(), PairInsertTask.create(temp));
                }
            }
        } catch (Throwable e) {
            Logger2.error("IdSystemDataHelper", "[#" + requestId + "] insert to database failed", e);
            throw e;
        }
        return value;
    }
}
