/*
 * Binds one SkuLoader so that an RxJava stream of indices becomes a stream of futures, one per
 * index, each produced by SkuHandler.loadSkuAt with that same loader.
 */
package com.renvivel.perfectlib;

import com.google.common.util.concurrent.ListenableFuture;
import io.reactivex.functions.Function;

import app.multimap.SkuLoader;

/**
 * Maps an element index to a future download task loaded from the captured loader.
 */
final class SkuIndexFunction implements Function<Integer, ListenableFuture<SkuDataForProtocol.DownloadTask>> {

    private final SkuLoader skuLoader;

    private SkuIndexFunction(SkuLoader skuLoader) {
        this.skuLoader = skuLoader;
    }

    public static Function<Integer, ListenableFuture<SkuDataForProtocol.DownloadTask>> create(SkuLoader skuLoader) {
        return new SkuIndexFunction(skuLoader);
    }

    @Override
    public final ListenableFuture<SkuDataForProtocol.DownloadTask> apply(Integer elementIndex) throws Exception {
        // Emits the future itself rather than its result, so downstream code must wait on or
        // subscribe to it to get the task.
        return SkuHandler.loadSkuAt(skuLoader, elementIndex);
    }
}
