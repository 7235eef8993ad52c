/*
 * Mapping function bound to one EffectId. Each EffectResult item is passed with that id to
 * FenneRoInternal.mapEffectResult, and the return value becomes the stream's next item.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class EffectResultMapper implements Function {

    private final EffectId effectId;

    private EffectResultMapper(EffectId effectId) {
        this.effectId = effectId;
    }

    public static Function create(EffectId effectId) {
        return new EffectResultMapper(effectId);
    }

    @Override
    public Object apply(Object result) throws Exception {
        return FenneRoInternal.mapEffectResult(effectId, (com.renvivel.perfectlib.EffectResult) result);
    }
}
