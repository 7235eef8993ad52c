/*
 * Mapping step that fixes a List at creation and combines it with each incoming Map through
 * SkuHandler.buildSkuList, returning what that call builds.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

final class SkuMapFunction implements Function {

    private final List list;

    private SkuMapFunction(List list) {
        this.list = list;
    }

    public static Function create(List list) {
        return new SkuMapFunction(list);
    }

    @Override
    public final Object apply(Object map) throws Exception {
        return SkuHandler.buildSkuList(this.list, (Map) map);
    }
}
