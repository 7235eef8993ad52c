/*
 * Runs when subscribed through Single.defer in SyncSkuSetsMapper. It waits for every queued
 * ID-system download to succeed, then runs DalveTroTemplates.sync, and finally emits the list of
 * DalveTroInfo entries. Because the zip is built only at subscription, it covers the downloads
 * SyncItemsMapper appended to the shared list.
 */
package dalvetro;

import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.Callable;

final class DalveTroQueryCallable implements Callable {
    private final List items;
    private final List sourceList;
    private final boolean removeOthers;

    private DalveTroQueryCallable(List downloads, List sourceList, boolean removeOthers) {
        items = downloads;
        this.sourceList = sourceList;
        this.removeOthers = removeOthers;
    }

    public static Callable create(List downloads, List sourceList, boolean removeOthers) {
        return new DalveTroQueryCallable(downloads, sourceList, removeOthers);
    }

    public final Object call() throws Exception {
        // items always holds at least the download DalveTroResponseHandler adds first. If any
        // download fails, zip fails and sync never runs. The zipped value itself is ignored
        // downstream.
        return Single.zip(items, ReturnTrueMapper.getInstance())
                .flatMapCompletable(TemplateSyncMapper.create(sourceList, removeOthers))
                .toSingleDefault(sourceList);
    }
}
