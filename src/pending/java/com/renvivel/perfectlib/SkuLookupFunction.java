/*
 * Stateless singleton mapper that looks up a SKU by a string key through SkuHandler.lookupSku.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class SkuLookupFunction implements Function {

    private static final SkuLookupFunction INSTANCE = new SkuLookupFunction();

    private SkuLookupFunction() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // Non-String items fail the cast.
        return SkuHandler.lookupSku((String) obj);
    }
}
