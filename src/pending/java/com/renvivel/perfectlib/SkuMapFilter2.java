/*
 * Rx predicate that returns true only when SkuHandler.isSkuInMap reports the tested String present
 * in the map captured at creation.
 */
package com.renvivel.perfectlib;

import java.util.Map;

final class SkuMapFilter2 implements io.reactivex.functions.Predicate {
    private final Map skuMap;

    private SkuMapFilter2(Map map) {
        skuMap = map;
    }

    public static io.reactivex.functions.Predicate create(Map map) {
        return new SkuMapFilter2(map);
    }

    @Override
    public final boolean test(Object obj) throws Exception {
        return SkuHandler.isSkuInMap(skuMap, (String) obj);
    }
}
