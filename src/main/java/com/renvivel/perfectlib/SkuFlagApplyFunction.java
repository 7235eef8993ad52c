package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;
import io.reactivex.functions.Function;

/**
 * Rx mapping step that ignores its upstream value and queries the metadata of the captured SKU
 * entity instead, by shade id when byShadeId is set.
 */
final class SkuFlagApplyFunction implements Function {
    private final boolean byShadeId;
    private final SkuEntity sku;

    private SkuFlagApplyFunction(boolean byShadeId, SkuEntity sku) {
        this.byShadeId = byShadeId;
        this.sku = sku;
    }

    public static Function create(boolean byShadeId, SkuEntity sku) {
        return new SkuFlagApplyFunction(byShadeId, sku);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // The incoming object is discarded; only the state fixed at creation is used.
        return ApplyEffectUtility.access$8600(byShadeId, sku);
    }
}
