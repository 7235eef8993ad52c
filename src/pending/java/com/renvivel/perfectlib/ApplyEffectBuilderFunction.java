/*
 * Function that maps each BeautyMode to the stored ApplyEffectCtrl's builder for that mode, always
 * passing true as the second argument. Input that is not a BeautyMode fails the cast.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import com.renvivel.perfectlib.ymk.model.BeautyMode;

class ApplyEffectBuilderFunction extends FunctionSupport.ThrowingFunction {
    private ApplyEffectCtrl applyEffectCtrl;

    ApplyEffectBuilderFunction(ApplyEffectCtrl applyEffectCtrl) {
        this.applyEffectCtrl = applyEffectCtrl;
    }

    @Override
    public Object apply(Object o) throws Exception {
        BeautyMode beautyMode = (BeautyMode) o;
        return this.applyEffectCtrl.builder(beautyMode, true);
    }
}
