/*
 * Shared stateless Function that converts a List to the value ProductMappingUtility.mapEffectIds
 * returns for it. It holds no state, so one instance can serve any number of streams.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class EffectListFunction6 implements io.reactivex.functions.Function {

    private static final EffectListFunction6 INSTANCE = new EffectListFunction6();

    private EffectListFunction6() {
    }

    public static io.reactivex.functions.Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object list) {
        return ProductMappingUtility.mapEffectIds((List) list);
    }
}
