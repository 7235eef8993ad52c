/*
 * Passes only stream items that are not the very same instance as the stored effect. The test uses
 * reference identity, not equals.
 */
package com.renvivel.perfectlib.ph.template;

import com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData;

final class EffectNotEqualPredicate implements io.reactivex.functions.Predicate {
    private YMKPrimitiveData.Effect effect;

    EffectNotEqualPredicate(YMKPrimitiveData.Effect effect) {
        this.effect = effect;
    }

    @Override
    public final boolean test(Object u) throws Exception {
        return (YMKPrimitiveData.Effect) u != effect;
    }
}
