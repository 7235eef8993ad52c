/*
 * Handles the full list of DalveTroInfo entries gathered by queryAndSyncToDB. It checks that every
 * requested ID came back, queues an ID-system download for the non-jewelry items, and looks up the
 * jewelry SKUs to queue one download per SKU. It then chains the zip and sync step. The taskHolder
 * list is shared and filled in order by this class and SyncItemsMapper, then read by
 * DalveTroQueryCallable.
 */
package dalvetro;

import com.google.common.collect.ArrayListMultimap;

import app.idsystem.IdSystemDataHelper;
import app.network.NetworkTaskManager;
import app.prefs.Logger2;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.DalveTroResponse.SkuItemInfo;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.DalveTroResponse.DalveTroInfo;
import com.renvivel.perfectlib.ymk.model.BeautyMode;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class DalveTroResponseHandler implements Function {
    private final List items;
    private final DownloadTaskCancelable config;
    private final boolean removeOthers;

    private DalveTroResponseHandler(List list, DownloadTaskCancelable downloadTaskCancelable, boolean bl) {
        items = list;
        config = downloadTaskCancelable;
        removeOthers = bl;
    }

    public static Function create(List list, DownloadTaskCancelable downloadTaskCancelable, boolean bl) {
        return new DalveTroResponseHandler(list, downloadTaskCancelable, bl);
    }

    public final
    Object apply(Object obj) throws Exception {
        List dalveTroList = (List) obj;
        Logger2.info("DalveTroUnit", "[queryAndSyncToDB] getDalveTroList::size=" + ((Collection) dalveTroList).size());
        // Each returned ID removes one occurrence from this copy of the requested IDs. For
        // example, requesting [a, b, c] and receiving a and c leaves [b], which triggers the
        // RuntimeException below. Returned IDs that were never requested are simply ignored.
        Collection collection = new ArrayList(items);
        final ArrayListMultimap<BeautyMode, String> itemGuidsMap = ArrayListMultimap.create();
        final ArrayListMultimap<BeautyMode, SkuItemInfo> jewelryItems = ArrayListMultimap.create();
        for (DalveTroInfo sku : (List<DalveTroInfo>) dalveTroList) {
            Logger2.info("DalveTroUnit", "[queryAndSyncToDB] getDalveTroList::dalveTroId=" + sku.dalveTroId);
            collection.remove(sku.dalveTroId);
            BeautyMode beautyMode = BeautyMode.valueOfSkuFeatureType(sku.type);
            if (DalveTroManager.isJewelry(beautyMode)) {
                jewelryItems.put(beautyMode, sku.getSkuItemInfo());
            } else {
                itemGuidsMap.put(beautyMode, sku.getItemGuid());
            }
        }
        if (!collection.isEmpty()) {
            Logger2.warn("DalveTroUnit", "[queryAndSyncToDB] Can't get these SKU sets=" + collection);
            throw new RuntimeException("Can't get these SKU sets=" + collection);
        }
        final List taskHolder = new ArrayList();
        // The non-jewelry download always comes first in taskHolder, even when itemGuidsMap is
        // empty.
        taskHolder.add(IdSystemDataHelper.downloadIdSystemSingle(DalveTroManager.buildTemplateItems(itemGuidsMap), "", NetworkTaskManager.Priority.LOW, config));
        // SyncItemsMapper must append the jewelry downloads before SyncSkuSetsMapper subscribes to
        // the zip, and the flatMap order guarantees this.
        return DalveTroManager.queryDalveTroItems(jewelryItems)
                .flatMap(SyncItemsMapper.create(taskHolder, config))
                .flatMap(SyncSkuSetsMapper.create(taskHolder, dalveTroList, removeOthers));
    }
}
