/*
 * Rx Function that converts each effect entry by delegating to ApplyController.mapEffectEntry;
 * getInstance returns the single shared instance.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

/**
 * Stateless singleton mapping one ApplyResult.EffectEntry through ApplyController.mapEffectEntry.
 */
final class EffectMapper implements Function {
    private static final EffectMapper INSTANCE = new EffectMapper();

    private EffectMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object input) throws Exception {
        // A non-EffectEntry input throws ClassCastException, which an Rx map operator delivers as
        // a stream error.
        return ApplyController.mapEffectEntry((ApplyController.ApplyResult.EffectEntry) input);
    }
}
