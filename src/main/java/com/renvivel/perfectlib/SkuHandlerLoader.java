/*
 * Rx mapping step that hands each emitted List to SkuHandler.loadSkus, together with the
 * SkuHandler, effect, mapping flag and status reference fixed at creation, and emits the result.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Loads the emitted list of SKUs using the handler, effect and mapping mode captured at creation.
 */
final class SkuHandlerLoader implements Function {
    /**
     * This reference is shared, not copied, so any value set through it is seen both by the
     * creator and by later calls of apply.
     */
    private final AtomicReference status;
    private final boolean mappingMode;
    private final SkuHandler handler;
    private final PerfectEffect perfectEffect;

    private SkuHandlerLoader(SkuHandler handler, PerfectEffect perfectEffect, boolean mappingMode, AtomicReference status) {
        this.handler = handler;
        this.perfectEffect = perfectEffect;
        this.mappingMode = mappingMode;
        this.status = status;
    }

    public static Function create(SkuHandler handler, PerfectEffect perfectEffect, boolean mappingMode, AtomicReference status) {
        return new SkuHandlerLoader(handler, perfectEffect, mappingMode, status);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return SkuHandler.loadSkus(handler, perfectEffect, mappingMode, status, (List) obj);
    }
}
