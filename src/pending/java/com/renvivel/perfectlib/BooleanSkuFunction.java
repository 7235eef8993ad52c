/*
 * A stateless RxJava function that maps each emitted Boolean to the result of
 * SkuHandler.getSkuInfos for that flag. One shared instance serves every caller.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class BooleanSkuFunction implements Function {

    private static final BooleanSkuFunction INSTANCE = new BooleanSkuFunction();

    /**
     * Invoke SkuHandler.getSkuInfos() with the given flag
     */
    @Override
    public final Object apply(Object p1) throws Exception {
        return SkuHandler.getSkuInfos((Boolean) p1);
    }

    private BooleanSkuFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }
}
