/*
 * Rx mapping function that captures eleven values at creation. For each emitted Optional it
 * returns SkuHandler.buildDalveTroResult, called with all eleven values plus that Optional. The
 * maps, queue, list and counter are held by reference, not copied, so every function built from
 * the same objects, and the code that created them, works on one shared state.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Captures the shared state of one sku-set fetch so each emitted Result can be passed to
 * SkuHandler.buildDalveTroResult.
 */
final class SkuHandlerResultFunction implements Function {

    private final SkuHandler handler;
    private final DownloadTaskCancelable cancelable;
    private final Map skuSets;
    /**
     * A shared counter whose updates are atomic, which keeps its count consistent if emissions are
     * handled on different threads.
     */
    private final AtomicInteger pendingCount;
    private final Queue pendingQueue;
    private final Map results;
    private final boolean enabled;
    private final app.network.ProgressListener query;
    /**
     * Fixed for each instance, so functions built for different indexes pass their own index while
     * sharing the same collections.
     */
    private final int index;
    private final Map extras;
    private final List list;

    /**
     * The emitted value must be an com.google.common.base.Optional; anything else throws
     * ClassCastException.
     */
    @Override
    public final Object apply(final Object object) throws Exception {
        final com.google.common.base.Optional result = (com.google.common.base.Optional) object;
        return SkuHandler.buildDalveTroResult(handler, cancelable, skuSets, pendingCount, pendingQueue, results, enabled, query, index, extras, list, result);
    }

    private SkuHandlerResultFunction(final SkuHandler handler, final DownloadTaskCancelable cancelable, final Map skuSets, final AtomicInteger pendingCount, final Queue pendingQueue, final Map results, final boolean enabled, final app.network.ProgressListener query, final int index, final Map extras, final List list) {
        this.handler = handler;
        this.cancelable = cancelable;
        this.skuSets = skuSets;
        this.pendingCount = pendingCount;
        this.pendingQueue = pendingQueue;
        this.results = results;
        this.enabled = enabled;
        this.query = query;
        this.index = index;
        this.extras = extras;
        this.list = list;
    }

    /**
     * Creates a new instance on each call; no argument is checked, so null values are passed on
     * unchanged.
     */
    public static Function create(final SkuHandler handler, final DownloadTaskCancelable cancelable, final Map skuSets, final AtomicInteger pendingCount, final Queue pendingQueue, final Map results, final boolean enabled, final app.network.ProgressListener query, final int index, final Map extras, final List list) {
        return new SkuHandlerResultFunction(handler, cancelable, skuSets, pendingCount, pendingQueue, results, enabled, query, index, extras, list);
    }
}
