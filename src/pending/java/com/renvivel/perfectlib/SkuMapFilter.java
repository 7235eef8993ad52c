/*
 * Guava predicate, not an RxJava one, that accepts a SkuList.SkuEntry when
 * SkuHandler.matchesSkuMap returns true for it against the map captured at creation; any other
 * input type throws ClassCastException.
 */
package com.renvivel.perfectlib;

import java.util.Map;

final class SkuMapFilter implements com.google.common.base.Predicate {
    private final Map skuMap;

    private SkuMapFilter(Map map) {
        this.skuMap = map;
    }

    public static com.google.common.base.Predicate create(Map map) {
        return new SkuMapFilter(map);
    }

    @Override
    public final boolean apply(Object obj) {
        return SkuHandler.matchesSkuMap(this.skuMap, (com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuList.SkuEntry) obj);
    }
}
