/*
 * RxJava error function: when the chain fails, it calls SkuHandler.combineSkuErrors with the two
 * maps captured at creation, in first then second order, plus the Throwable. It returns that
 * call's result.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.Map;

final class SkuErrorCombiner implements Function {
    private final Map first;
    private final Map second;

    private SkuErrorCombiner(Map map, Map map2) {
        this.first = map;
        this.second = map2;
    }

    public static Function create(Map map, Map map2) {
        return new SkuErrorCombiner(map, map2);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return SkuHandler.combineSkuErrors(this.first, this.second, (Throwable) obj);
    }
}
