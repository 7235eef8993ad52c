/*
 * Shared stateless RxJava Function that converts a SkuNetworkTask.SkuResponse into the value
 * returned by SkuHandler.mapSkuResult.
 */
package com.renvivel.perfectlib;

final class SkuTaskFunction implements io.reactivex.functions.Function {

    private static final SkuTaskFunction INSTANCE = new SkuTaskFunction();

    private SkuTaskFunction() {}

    public static io.reactivex.functions.Function instance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object argObj) {
        // Input of any other type fails this cast with ClassCastException.
        return SkuHandler.mapSkuResult((com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuNetworkTask.SkuResponse) argObj);
    }
}
