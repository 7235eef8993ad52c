/*
 * Appends one ID-system download per jewelry SKU to the shared task list, using the SKU GUID and
 * its pattern components. For example, two jewelry SKUs bring taskHolder from one entry to three.
 * It emits TRUE only to continue the flatMap chain, and the next step ignores that value.
 */
package dalvetro;

import io.reactivex.Single;

import com.google.common.collect.Multimap;

import android.util.Pair;

import app.idsystem.IdSystemDataHelper;
import app.network.NetworkTaskManager;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;

import java.util.List;

final class SyncItemsMapper implements Function {
    private final List items;
    private final DownloadTaskCancelable config;

    private SyncItemsMapper(List list, DownloadTaskCancelable downloadTaskCancelable) {
        items = list;
        config = downloadTaskCancelable;
    }

    public static Function create(List list, DownloadTaskCancelable downloadTaskCancelable) {
        return new SyncItemsMapper(list, downloadTaskCancelable);
    }

    public final Object apply(Object obj) throws Exception {
        final List pairs = (List) obj;
        // An empty pair list appends nothing, leaving just the non-jewelry download.
        for (Pair pair : (List<Pair>) pairs) {
            items.add(IdSystemDataHelper.downloadIdSystemSingle(DalveTroManager.buildTemplateItems((Multimap) pair.second), (String) pair.first, NetworkTaskManager.Priority.LOW, config));
        }
        return Single.just(Boolean.TRUE);
    }
}
