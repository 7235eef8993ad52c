/*
 * Stores the whole result of one getIdSystemData2 load. first is the list of TemplateRecords and
 * second the TemplateResult; the result is saved first, then every record is inserted.
 * ResultInsertMapper runs it inside CursorHelper.runInTransaction on the insert thread.
 */
package app.idsystem;

import android.util.Pair;

import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.renvivel.perfectlib.ph.template.TemplateRecord;
import dao.IdSystemInfoDao;

import java.util.List;

final class PairCacheTask implements Runnable {
    private final Pair pair;

    private PairCacheTask(final Pair pair) {
        this.pair = pair;
    }

    public static Runnable create(final Pair pair) {
        return new PairCacheTask(pair);
    }

    @Override
    public void run() {
        final Pair value = pair;
        EffectRepository.saveResult((EffectRepository.TemplateResult) value.second);
        // An empty list saves the result and inserts no records; any element that is not a
        // TemplateRecord throws ClassCastException.
        for (Object o : (List) value.first) {
            IdSystemInfoDao.insert(YMKDatabase.getWritableDatabase2(), (TemplateRecord) o);
        }
    }
}
