package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Maps an emitted list into a sku sync, sharing the captured reference with the caller.
 */
final class SkuSyncMapper implements Function {
    private final SkuHandler handler;
    private final boolean mappingMode;
    /**
     * The same reference is given to every sync call, so calls share one status slot.
     */
    private final AtomicReference status;

    private SkuSyncMapper(SkuHandler handler, boolean mappingMode, AtomicReference status) {
        this.handler = handler;
        this.mappingMode = mappingMode;
        this.status = status;
    }

    public static Function create(SkuHandler handler, boolean mappingMode, AtomicReference status) {
        return new SkuSyncMapper(handler, mappingMode, status);
    }

    @Override
    public final Object apply(final Object obj) throws Exception {
        // The input must be a List; the mapping-mode flag is fixed at creation.
        return SkuHandler.syncSkuList(this.handler, this.mappingMode, this.status, (List) obj);
    }
}
