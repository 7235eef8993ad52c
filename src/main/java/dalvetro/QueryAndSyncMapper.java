/*
 * Bridges the fetched ID list into queryAndSyncToDB with triggerDelete set to true. It carries the
 * caller's DownloadTaskCancelable along, and the Single it returns is what querySkuSetsAndInsert
 * flatMaps into.
 */
package dalvetro;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;

import java.util.List;

final class QueryAndSyncMapper implements Function {
    private final DownloadTaskCancelable config;

    private QueryAndSyncMapper(DownloadTaskCancelable downloadTaskCancelable) {
        config = downloadTaskCancelable;
    }

    public static Function create(final DownloadTaskCancelable downloadTaskCancelable) {
        return new QueryAndSyncMapper(downloadTaskCancelable);
    }

    public final Object apply(Object list) throws Exception {
        return DalveTroManager.queryAndSyncToDB((List) list, true, config);
    }
}
