/*
 * Function that turns each emitted List into SKU info by calling getSkuInfos on the captured
 * SkuHandler. The two maps and the boolean passed to that call are fixed at creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

final class SkuInfoMapper2 implements Function {
    private final boolean flag;

    private final SkuHandler handler;
    private final Map firstMap;
    private final Map secondMap;

    private SkuInfoMapper2(SkuHandler sh, Map firstMap_1, Map secondMap_1, boolean flag_1) {
        super();
        handler = sh;
        firstMap = firstMap_1;
        secondMap = secondMap_1;
        flag = flag_1;
    }

    public static Function create(SkuHandler sh, Map firstMap_1, Map secondMap_1, boolean flag_1) {
        return new SkuInfoMapper2(sh, firstMap_1, secondMap_1, flag_1);
    }

    @Override
    public final Object apply(Object input) throws Exception {
        // The maps are the caller's own instances, stored as given, so changes the caller makes to
        // them before this runs are seen by the call.
        return handler.getSkuInfos((List) input, firstMap, secondMap, flag);
    }
}
