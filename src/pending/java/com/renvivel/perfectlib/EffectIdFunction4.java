package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

/**
 * Stateless mapper from an EffectId to a FenneRoInternal result.
 */
final class EffectIdFunction4 implements Function {

    private static final EffectIdFunction4 INSTANCE = new EffectIdFunction4();

    // Do not permit instantiation of class
    private EffectIdFunction4() {
    }

    public static Function get() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object t) throws Exception {
        // Input must be an EffectId.
        return FenneRoInternal.access$6400((EffectId) t);
    }
}
