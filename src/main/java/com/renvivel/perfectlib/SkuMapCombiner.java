/*
 * RxJava function that ignores the emitted item entirely and returns SkuHandler.combineSkuMaps for
 * the two maps captured at creation. Each item is therefore mapped from the same map pair.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.Map;

final class SkuMapCombiner implements Function {
    private final Map first;
    private final Map second;

    private SkuMapCombiner(Map map, Map map2) {
        this.first = map;
        this.second = map2;
    }

    public static Function create(Map map, Map map2) {
        return new SkuMapCombiner(map, map2);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return SkuHandler.combineSkuMaps(this.first, this.second);
    }
}
