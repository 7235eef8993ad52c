package dalvetro;

import io.reactivex.Single;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Defers the database sync until the downloads collected in the shared task list have been built.
 */
final class SyncSkuSetsMapper implements Function {
    private final List items;
    private final List sourceList;
    private final boolean removeOthers;

    private SyncSkuSetsMapper(List list, List list2, boolean bl) {
        items = list;
        sourceList = list2;
        removeOthers = bl;
    }

    public static Function create(List list, List list2, boolean bl) {
        return new SyncSkuSetsMapper(list, list2, bl);
    }

    public final Object apply(Object obj) throws Exception {
        return Single.defer(DalveTroQueryCallable.create(items, sourceList, removeOthers));
    }
}
