/*
 * Shared stateless Rx function that returns SkuHandler.createEmptyResult for every input; the one
 * INSTANCE is reused.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class SkuHandlerSupplierFunction implements Function {

    @Override
    public final Object apply(final Object object) throws Exception {
        return SkuHandler.createEmptyResult();
    }

    private static final SkuHandlerSupplierFunction INSTANCE = new SkuHandlerSupplierFunction();

    private SkuHandlerSupplierFunction() {
    }

    public static Function instance() {
        return INSTANCE;
    }
}
