package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuResponse.SkuNetworkResult;

/**
 * A stateless, shared RxJava Function that casts each input to SkuNetworkResult and returns
 * SkuHandler.extractSkuResult's result; other input types fail with ClassCastException.
 */
final class SkuMapFunction3 implements io.reactivex.functions.Function {
    private static final io.reactivex.functions.Function INSTANCE = new SkuMapFunction3();

    public static io.reactivex.functions.Function getInstance() {
        return INSTANCE;
    }

    private SkuMapFunction3() {
    }

    @Override
    public final Object apply(Object result) {
        return SkuHandler.extractSkuResult((SkuNetworkResult) result);
    }
}
