/*
 * Shared stateless Function that maps a sku.manager.SkuResult to the value SkuHandler.access$7900
 * returns for it. It holds no state, so one instance serves every stream.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class SkuProductFunction2 implements Function {

    private static final SkuProductFunction2 INSTANCE = new SkuProductFunction2();

    private SkuProductFunction2() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object skuResult) throws Exception {
        return SkuHandler.access$7900((sku.manager.SkuResult) skuResult);
    }
}
