/*
 * Ignores the zipped value and returns the Completable from DalveTroTemplates.sync for the stored
 * list and removeOthers flag. In this flow, that list is the DalveTroInfo list passed as
 * sourceList.
 */
package dalvetro;

import com.renvivel.perfectlib.ph.template.DalveTroTemplates;
import io.reactivex.functions.Function;

import java.util.List;

final class TemplateSyncMapper implements Function {
    private final List dalveTroIds;
    private final boolean removeOthers;

    private TemplateSyncMapper(List list, boolean bl) {
        dalveTroIds = list;
        removeOthers = bl;
    }

    public static Function create(List ids, boolean bl) {
        return new TemplateSyncMapper(ids, bl);
    }

    public final Object apply(Object obj) throws Exception {
        return DalveTroTemplates.sync(dalveTroIds, removeOthers);
    }
}
