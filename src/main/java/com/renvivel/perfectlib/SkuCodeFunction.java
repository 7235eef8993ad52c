/*
 * Shared mapper that casts each item to SkuItem and emits its getSkuGuid value. This turns a
 * stream of SKU items into a stream of their GUIDs.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class SkuCodeFunction implements Function {

    private static final SkuCodeFunction INSTANCE = new SkuCodeFunction();

    // Do not permit instantiation of class
    private SkuCodeFunction() {
    }

    public static Function get() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object t) {
        return ((com.renvivel.perfectlib.ph.database.ymk.sku.SkuItem) t).getSkuGuid();
    }
}
