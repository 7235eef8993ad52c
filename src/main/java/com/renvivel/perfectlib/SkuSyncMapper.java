package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Maps an emitted list into a sku sync, sharing the captured reference with the caller.
 */
final class SkuSyncMapper implements Function {
    private final SkuHandler handler;
    private final boolean forceRefresh;
    /**
     * The same reference is given to every sync call, so calls share one slot for their result.
     */
    private final AtomicReference result;

    private SkuSyncMapper(SkuHandler skuHandler, boolean z, AtomicReference atomicReference) {
        this.handler = skuHandler;
        this.forceRefresh = z;
        this.result = atomicReference;
    }

    public static Function create(SkuHandler skuHandler, boolean z, AtomicReference atomicReference) {
        return new SkuSyncMapper(skuHandler, z, atomicReference);
    }

    @Override
    public final Object apply(final Object obj) throws Exception {
        // The input must be a List; the force flag is fixed at creation.
        return SkuHandler.syncSkuList(this.handler, this.forceRefresh, this.result, (List) obj);
    }
}
