/*
 * Function that passes each BeautyEngineHolder.SkuResponse, together with the List captured at
 * create, to SkuHandler.mapSkuResponse. The List is held by reference and not copied here.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class SkuListMapper implements Function {
    private final List skus;

    private SkuListMapper(final List skus) {
        this.skus = skus;
    }

    public static Function create(final List skus) {
        return new SkuListMapper(skus);
    }

    @Override
    public final Object apply(final Object o) throws Exception {
        return SkuHandler.mapSkuResponse(this.skus, (BeautyEngineHolder.SkuResponse) o);
    }
}
