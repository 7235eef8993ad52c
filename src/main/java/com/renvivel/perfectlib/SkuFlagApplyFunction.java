package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;
import io.reactivex.functions.Function;

/**
 * Rx mapping step that ignores its upstream value and applies the captured flag to the captured
 * SKU entity instead.
 */
final class SkuFlagApplyFunction implements Function {
    private final boolean enabled;
    private final SkuEntity sku;

    private SkuFlagApplyFunction(boolean z, SkuEntity skuEntity) {
        enabled = z;
        sku = skuEntity;
    }

    public static Function create(boolean z, SkuEntity skuEntity) {
        return new SkuFlagApplyFunction(z, skuEntity);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // The incoming object is discarded; only the state fixed at creation reaches applySkuFlag.
        return ApplyEffectUtility.access$8600(enabled, sku);
    }
}
