/*
 * Maps an upstream SKU response to whatever SkuHandler.buildSkuList returns for the captured
 * items.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class SkuListFunction implements Function {
    private final List items;

    private SkuListFunction(List items) {
        this.items = items;
    }

    public static Function create(List items) {
        return new SkuListFunction(items);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // A non-SkuResponse input fails here with ClassCastException before buildSkuList runs.
        return SkuHandler.buildSkuList(items, (BeautyEngineHolder.SkuResponse) obj);
    }
}
