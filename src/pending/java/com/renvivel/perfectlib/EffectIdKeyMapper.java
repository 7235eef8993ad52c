package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

/**
 * Singleton that turns an EffectId into the key form used by FenneRoInternal.
 */
final class EffectIdKeyMapper implements Function {
    private static final EffectIdKeyMapper INSTANCE = new EffectIdKeyMapper();

    private EffectIdKeyMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
        // Input must be an EffectId. The key format is defined by toEffectIdKey.
        return FenneRoInternal.toEffectIdKey((EffectId) o);
    }
}
