/*
 * Maps each incoming Pair through SkuHandler.mapSkuPair with a Map fixed at creation; every pair
 * mapped by one instance sees that same Map reference.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

import io.reactivex.functions.Function;

import java.util.Map;

final class SkuPairMapper implements Function {
    private final Map map;

        private SkuPairMapper(Map map) {
                this.map = map;
        }

        public static Function create(Map map) {
                return new SkuPairMapper(map);
        }

    @Override
    public final Object apply(final Object obj) throws Exception {
        return SkuHandler.mapSkuPair(this.map, (Pair) obj);
    }
}
