package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuNetworkTask;

/**
 * Stateless mapper shared as a single instance.
 */
final class SkuRequestResultMapper implements FunctionInterfaces.Mapper {
    private static final SkuRequestResultMapper INSTANCE = new SkuRequestResultMapper();

    private SkuRequestResultMapper() {
    }

    public static FunctionInterfaces.Mapper getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object obj) {
        // The input must be a SkuNetworkTask.Result.
        return ApplyEffectUtility.mapSkuResult((SkuNetworkTask.Result) obj);
    }
}
