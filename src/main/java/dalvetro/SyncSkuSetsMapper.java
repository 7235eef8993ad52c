/*
 * Ignores its input and returns a deferred Single, so DalveTroQueryCallable builds the download
 * zip only at subscription. By then, the shared task list holds every download queued earlier in
 * the chain.
 */
package dalvetro;

import io.reactivex.Single;

import io.reactivex.functions.Function;

import java.util.List;

final class SyncSkuSetsMapper implements Function {
    private final List items;
    private final List sourceList;
    private final boolean removeOthers;

    private SyncSkuSetsMapper(List downloads, List sourceList, boolean removeOthers) {
        items = downloads;
        this.sourceList = sourceList;
        this.removeOthers = removeOthers;
    }

    public static Function create(List downloads, List sourceList, boolean removeOthers) {
        return new SyncSkuSetsMapper(downloads, sourceList, removeOthers);
    }

    public final Object apply(Object obj) throws Exception {
        return Single.defer(DalveTroQueryCallable.create(items, sourceList, removeOthers));
    }
}
