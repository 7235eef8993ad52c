/*
 * Stateless RxJava function, kept as one shared instance, that casts each emitted object to
 * SkuItem and returns whatever ApplyEffectUtility.access$10200 yields for it.
 */
package com.renvivel.perfectlib;

final class ApplyProductFunction implements io.reactivex.functions.Function {
    private static final ApplyProductFunction instance = new ApplyProductFunction();

    private ApplyProductFunction() {
    }

    public static io.reactivex.functions.Function getInstance() {
        return instance;
    }

    @Override
    public final Object apply(Object obj) {
        return ApplyEffectUtility.access$10200((com.renvivel.perfectlib.ph.database.ymk.sku.SkuItem) obj);
    }
}
