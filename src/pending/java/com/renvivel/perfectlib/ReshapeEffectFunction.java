/*
 * An RxJava Function that casts each input to ReshapeEffectId and returns
 * ApplyController.buildReshapeEffect's result, using the ApplyEffectCtrl fixed at creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import io.reactivex.functions.Function;

final class ReshapeEffectFunction implements Function {
    private final ApplyEffectCtrl effectCtrl;

    private ReshapeEffectFunction(ApplyEffectCtrl effectCtrl) {
        this.effectCtrl = effectCtrl;
    }

    public static Function create(ApplyEffectCtrl effectCtrl) {
        return new ReshapeEffectFunction(effectCtrl);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return ApplyController.buildReshapeEffect(effectCtrl, (ReshapeEffectId) obj);
    }
}
