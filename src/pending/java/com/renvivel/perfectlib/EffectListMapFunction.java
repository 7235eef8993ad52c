/*
 * Mapper that passes an effect list to ApplyController.applyEffects with one fixed
 * ApplyEffectCtrl.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import io.reactivex.functions.Function;

import java.util.List;

final class EffectListMapFunction implements Function {

    private final ApplyEffectCtrl applyEffectCtrl;

    private EffectListMapFunction(ApplyEffectCtrl applyEffectCtrl) {
        this.applyEffectCtrl = applyEffectCtrl;
    }

    public static Function create(ApplyEffectCtrl applyEffectCtrl) {
        return new EffectListMapFunction(applyEffectCtrl);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // Any exception from applyEffects becomes an error in the stream.
        return ApplyController.applyEffects(this.applyEffectCtrl, (List) obj);
    }
}
