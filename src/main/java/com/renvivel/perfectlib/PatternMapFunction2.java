/*
 * Mapping step that captures a Map at creation and, for each ItemInfoEntry, returns
 * VtoPattern.SubPalette.findSku for that map and entry; the same map reference is used for every
 * emission.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.Map;

final class PatternMapFunction2 implements Function {

    private final Map map;

    private PatternMapFunction2(Map map) {
        this.map = map;
    }

    public static Function create(Map map) {
        return new PatternMapFunction2(map);
    }

    @Override
    public final Object apply(Object item) throws Exception {
        return VtoPattern.SubPalette.findSku(this.map, (iteminfo.ItemInfoEntry) item);
    }
}
