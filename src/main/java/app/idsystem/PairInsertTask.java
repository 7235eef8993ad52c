/*
 * Stores one downloaded component: first must be a single TemplateRecord and second its
 * TemplateResult, saved in that order. InsertListMapper runs one task per pair inside
 * CursorHelper.runInTransaction.
 */
package app.idsystem;

import android.util.Pair;

import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.renvivel.perfectlib.ph.template.TemplateRecord;
import dao.IdSystemInfoDao;

final class PairInsertTask implements Runnable {
    private final Pair pair;

    private PairInsertTask(final Pair pair) {
        this.pair = pair;
    }

    public static Runnable create(final Pair pair) {
        return new PairInsertTask(pair);
    }

    @Override
    public void run() {
        final Pair value = pair;
        EffectRepository.saveResult((EffectRepository.TemplateResult) value.second);
        IdSystemInfoDao.insert(YMKDatabase.getWritableDatabase2(), (TemplateRecord) value.first);
    }
}
