/*
 * RxJava Function that maps each Integer id to the result of SkuHandler.loadSkuById, using the
 * SkuLoader fixed at creation as the source for every lookup.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class SkuIdMapper2 implements Function {

    private final app.multimap.SkuLoader source;

    private SkuIdMapper2(final app.multimap.SkuLoader source) {
        this.source = source;
    }

    public static Function create(final app.multimap.SkuLoader source) {
        return new SkuIdMapper2(source);
    }

    @Override
    public final Object apply(final Object id) throws Exception {
        return SkuHandler.loadSkuById(source, (Integer) id);
    }
}
