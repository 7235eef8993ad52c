/*
 * Shared stateless mapper that passes an emitted List to DalveTroManager.fetchSkuSetsInBatches and
 * emits its result.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class EffectListFunction2 implements Function {

    private static final EffectListFunction2 INSTANCE = new EffectListFunction2();

    private EffectListFunction2() { }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object o) {
        // Raw List cast; element types are not checked here.
        return dalvetro.DalveTroManager.fetchSkuSetsInBatches((List) o);
    }

}
