/*
 * Runnable that writes a batch of TemplateRecord rows through IdSystemInfoDao, one insert per
 * record in iteration order; filterDownloadedIds hands it to CursorHelper.runInTransaction rather
 * than running it directly.
 */
package app.idsystem;

import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.ph.template.TemplateRecord;
import dao.IdSystemInfoDao;

import java.util.Collection;

final class CollectionInsertTask implements Runnable {
    private final Collection records;

    private CollectionInsertTask(final Collection records) {
        this.records = records;
    }

    public static Runnable create(final Collection records) {
        return new CollectionInsertTask(records);
    }

    @Override
    public void run() {
        final Collection value = records;
        // The raw Collection is cast here, so an element that is not a TemplateRecord fails with
        // ClassCastException partway through the batch; an empty collection inserts nothing.
        for (TemplateRecord t: (Collection<TemplateRecord>)value) {
            IdSystemInfoDao.insert(YMKDatabase.getWritableDatabase2(), t);
        }
    }
}
