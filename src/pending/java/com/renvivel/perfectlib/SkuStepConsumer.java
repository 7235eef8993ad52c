/*
 * An RxJava Consumer that stores the eleven arguments for SkuHandler.processStep and calls it with
 * them each time it receives an element; the element itself is ignored. The maps, the counter and
 * the queue are held by reference. Every call therefore works on the same objects, and whatever
 * processStep changes in them carries over to the next call and is visible to whoever created this
 * consumer.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

final class SkuStepConsumer
implements io.reactivex.functions.Consumer {
    private final SkuHandler handler;
    private final DownloadTaskCancelable task;
    private final SkuDataForProtocol loader;
    private final SkuDataForProtocol.DownloadTask listener;
    /**
     * skus, pending, queue and results are shared mutable objects, not snapshots taken at
     * construction.
     */
    private final Map skus;
    private final AtomicInteger pending;
    private final Queue queue;
    private final Map results;
    private final boolean needsSync;
    private final app.network.ProgressListener callback;
    private final int count;

    private SkuStepConsumer(SkuHandler skuHandler, DownloadTaskCancelable downloadTaskCancelable, SkuDataForProtocol skuDataForProtocol, SkuDataForProtocol.DownloadTask downloadTask, Map map, AtomicInteger atomicInteger, Queue queue, Map map2, boolean bl, app.network.ProgressListener skuQuery, int n2) {
        this.handler = skuHandler;
        this.task = downloadTaskCancelable;
        this.loader = skuDataForProtocol;
        this.listener = downloadTask;
        this.skus = map;
        this.pending = atomicInteger;
        this.queue = queue;
        this.results = map2;
        this.needsSync = bl;
        this.callback = skuQuery;
        this.count = n2;
    }

    /**
     * The factory's parameter order matches the constructor's exactly. Swapping the two Map
     * arguments would still compile but would hand processStep the wrong maps.
     */
    public static io.reactivex.functions.Consumer of(SkuHandler skuHandler, DownloadTaskCancelable downloadTaskCancelable, SkuDataForProtocol skuDataForProtocol, SkuDataForProtocol.DownloadTask downloadTask, Map map, AtomicInteger atomicInteger, Queue queue, Map map2, boolean bl, app.network.ProgressListener skuQuery, int n2) {
        return new SkuStepConsumer(skuHandler, downloadTaskCancelable, skuDataForProtocol, downloadTask, map, atomicInteger, queue, map2, bl, skuQuery, n2);
    }

    @Override
    public final void accept(Object object) throws Exception {
        SkuHandler.processStep(this.handler, this.task, this.loader, this.listener, this.skus, this.pending, this.queue, this.results, this.needsSync, this.callback, this.count);
    }
}
