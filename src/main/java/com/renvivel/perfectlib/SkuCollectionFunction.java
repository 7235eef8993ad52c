/*
 * Function that processes an emitted collection of SKUs by passing it to
 * SkuHandler.processSkuCollection and returning that method's result. With the collection go the
 * values fixed at creation: two maps, a flag, a shared AtomicInteger, a progress listener, a count
 * and a cancelable download task.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class SkuCollectionFunction implements Function {

    private final SkuHandler handler;
    private final Map firstMap;
    private final boolean flag;
    private final AtomicInteger counter;
    private final app.network.ProgressListener query;
    private final int count;
    private final com.renvivel.perfectlib.internal.DownloadTaskCancelable task;
    /**
     * The two maps are passed to the handler in creation order, first then second; both have type
     * Map, so nothing catches them being swapped.
     */
    private final Map secondMap;

    private SkuCollectionFunction(SkuHandler skuhandler, Map map, boolean flag, AtomicInteger atomicinteger, app.network.ProgressListener skuquery, int i, com.renvivel.perfectlib.internal.DownloadTaskCancelable downloadtaskcancelable, Map map1) {
        handler = skuhandler;
        firstMap = map;
        this.flag = flag;
        counter = atomicinteger;
        query = skuquery;
        count = i;
        task = downloadtaskcancelable;
        secondMap = map1;
    }

    public static Function create(SkuHandler skuhandler, Map map, boolean flag, AtomicInteger atomicinteger, app.network.ProgressListener skuquery, int i, com.renvivel.perfectlib.internal.DownloadTaskCancelable downloadtaskcancelable, Map map1) {
        return new SkuCollectionFunction(skuhandler, map, flag, atomicinteger, skuquery, i, downloadtaskcancelable, map1);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // The emitted value is cast to Collection, and anything else throws ClassCastException
        // before processSkuCollection runs.
        return SkuHandler.processSkuCollection(handler, firstMap, flag, counter, query, count, task, secondMap, (Collection) obj);
    }
}
