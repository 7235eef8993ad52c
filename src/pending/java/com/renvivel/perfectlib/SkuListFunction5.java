/*
 * Maps each emitted list through SkuHandler.processSkuList; since it holds no state, one shared
 * instance can serve every stream.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Stateless singleton that passes the emitted list to SkuHandler.processSkuList.
 */
final class SkuListFunction5 implements Function {
    private static final SkuListFunction5 INSTANCE = new SkuListFunction5();

    private SkuListFunction5() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object o) throws Exception {
        // A non-List emission fails this cast and surfaces as a stream error.
        return SkuHandler.processSkuList((List) o);
    }
}
