/*
 * Stateless, shared Function that maps a Boolean through SkuHandler.mapBooleanResult.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class BooleanSkuMapper implements Function {
    private static final BooleanSkuMapper INSTANCE = new BooleanSkuMapper();

    private BooleanSkuMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
        // The input must be a Boolean; any other type fails the cast.
        return SkuHandler.mapBooleanResult((Boolean) o);
    }
}
