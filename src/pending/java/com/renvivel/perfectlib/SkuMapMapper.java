/*
 * Mapping function that carries the full context of a SKU-set mapping step. For each incoming Map
 * it calls SkuHandler.mapSkuSets with that context followed by the map. The list, the maps and the
 * AtomicInteger are stored by reference, not copied, so every apply through one instance works on
 * the same collections and counter, and later calls see earlier changes.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class SkuMapMapper implements Function {

    private final SkuHandler handler;
    private final DownloadTaskCancelable loader;
    private final List skuList;
    private final Map skuMap;
    private final Map infoMap;
    /**
     * This shared counter goes to each mapSkuSets call; AtomicInteger keeps its updates consistent
     * if the calls run on different threads.
     */
    private final AtomicInteger pendingCount;
    private final app.network.ProgressListener callback;
    private final int flags;

    private SkuMapMapper(
            SkuHandler handler,
            DownloadTaskCancelable loader,
            List skuList,
            Map skuMap,
            Map infoMap,
            AtomicInteger pendingCount,
            app.network.ProgressListener callback,
            int flags) {
        this.handler = handler;
        this.loader = loader;
        this.skuList = skuList;
        this.skuMap = skuMap;
        this.infoMap = infoMap;
        this.pendingCount = pendingCount;
        this.callback = callback;
        this.flags = flags;
    }

    public static Function create(
            SkuHandler handler,
            DownloadTaskCancelable loader,
            List skuList,
            Map skuMap,
            Map infoMap,
            AtomicInteger pendingCount,
            app.network.ProgressListener callback,
            int flags) {
        return new SkuMapMapper(
                handler, loader, skuList, skuMap, infoMap, pendingCount, callback, flags);
    }

    @Override
    public Object apply(Object sku) throws Exception {
        // The incoming item is cast to Map and passed last, after the eight captured values in
        // constructor order. The return value becomes the stream's next item.
        return SkuHandler.mapSkuSets(
                handler,
                loader,
                skuList,
                skuMap,
                infoMap,
                pendingCount,
                callback,
                flags,
                (Map) sku);
    }
}
