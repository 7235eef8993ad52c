/*
 * Shared stateless RxJava Function that maps each SkuFetchResponse.Item to the result of
 * SkuHandler.mapFetchResult; any other input type throws ClassCastException in apply.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuFetchResponse;

final class SkuFetchMapper implements io.reactivex.functions.Function {
    private static final SkuFetchMapper INSTANCE = new SkuFetchMapper();

    private SkuFetchMapper() {
    }

    public static io.reactivex.functions.Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object input) {
        return SkuHandler.mapFetchResult((SkuFetchResponse.Item) input);
    }
}
