/*
 * Stateless Function that maps a Throwable through SkuHandler.mapSkuError for error-mapping steps;
 * the single INSTANCE is shared.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class SkuErrorMapper implements Function {
    private static final SkuErrorMapper INSTANCE = new SkuErrorMapper();

    private SkuErrorMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return SkuHandler.mapSkuError((Throwable) o);
    }
}
