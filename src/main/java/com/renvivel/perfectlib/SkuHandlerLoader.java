package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Loads the emitted list of SKUs using the handler, effect and flag captured at creation.
 */
final class SkuHandlerLoader implements Function {
    private final AtomicReference effect;
    private final boolean flag;
    private final SkuHandler handler;
    private final PerfectEffect perfectEffect;

    /**
     * The AtomicReference is shared with the caller, so loadSkus can hand a result back through
     * it.
     */
    private SkuHandlerLoader(SkuHandler skuHandler, PerfectEffect perfectEffect2, boolean z, AtomicReference atomicReference) {
        handler = skuHandler;
        perfectEffect = perfectEffect2;
        flag = z;
        effect = atomicReference;
    }

    public static Function create(SkuHandler skuHandler, PerfectEffect perfectEffect2, boolean z, AtomicReference atomicReference) {
        return new SkuHandlerLoader(skuHandler, perfectEffect2, z, atomicReference);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // The upstream value must be a List.
        return SkuHandler.loadSkus(handler, perfectEffect, flag, effect, (List) obj);
    }
}
