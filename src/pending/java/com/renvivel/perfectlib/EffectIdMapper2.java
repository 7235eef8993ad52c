/*
 * An RxJava Function that pairs each incoming result with the bound EffectId and returns what
 * PhotoMakeupInternal.mapEffectResult makes of them.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class EffectIdMapper2
implements Function {
    private final EffectId effectId;

    private EffectIdMapper2(EffectId effectId) {
        this.effectId = effectId;
    }

    public static Function of(EffectId effectId) {
        return new EffectIdMapper2(effectId);
    }

    @Override
    public final Object apply(Object object) throws Exception {
        // Input of any other type fails with ClassCastException.
        return PhotoMakeupInternal.mapEffectResult(this.effectId, (Effects.EffectResult)object);
    }
}
