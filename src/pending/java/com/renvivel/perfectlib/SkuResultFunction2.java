/*
 * Stateless mapper that passes a sku.manager.SkuResult to SkuHandler.extractSkuResult; the one
 * shared instance is created when the class initializes.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class SkuResultFunction2
implements Function {
    private static final SkuResultFunction2 INSTANCE;

    private SkuResultFunction2() {
    }

    public static Function get() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object object) throws Exception {
        return SkuHandler.extractSkuResult((sku.manager.SkuResult)object);
    }

    static {
        INSTANCE = new SkuResultFunction2();
    }
}
