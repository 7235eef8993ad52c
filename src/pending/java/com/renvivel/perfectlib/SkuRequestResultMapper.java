/*
 * Shared, stateless function that converts each SkuNetworkTask.Result into whatever
 * ApplyEffectUtility.mapSkuResult returns; other input types fail the cast with a
 * ClassCastException.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuNetworkTask;

final class SkuRequestResultMapper implements io.reactivex.functions.Function {
    private static final SkuRequestResultMapper INSTANCE = new SkuRequestResultMapper();

    private SkuRequestResultMapper() {
    }

    public static io.reactivex.functions.Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object obj) {
        return ApplyEffectUtility.mapSkuResult((SkuNetworkTask.Result) obj);
    }
}
