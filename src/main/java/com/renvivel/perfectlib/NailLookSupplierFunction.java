/*
 * Stateless mapper that ignores its input and always returns NailLookHandler.emptyCompletable(),
 * so any upstream value is replaced by that result.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class NailLookSupplierFunction implements Function {

    private static final NailLookSupplierFunction INSTANCE = new NailLookSupplierFunction();

    // Do not permit instantiation of class
    private NailLookSupplierFunction() {
    }

    public static Function get() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object t) throws Exception {
        return NailLookHandler.emptyCompletable();
    }
}
