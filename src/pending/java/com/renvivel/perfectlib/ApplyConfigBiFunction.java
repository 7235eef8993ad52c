/*
 * Shared stateless Rx combining function. It casts the first value to
 * ApplyEffectCtrl.Configuration and returns the result of ApplyController.applyConfiguration; the
 * one INSTANCE is reused.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;

final class ApplyConfigBiFunction implements io.reactivex.functions.BiFunction {

    @Override
    public final Object apply(final Object a, final Object b) throws Exception {
        return ApplyController.applyConfiguration((ApplyEffectCtrl.Configuration) a);
    }

    private static final ApplyConfigBiFunction INSTANCE = new ApplyConfigBiFunction();

    private ApplyConfigBiFunction() {
    }

    public static io.reactivex.functions.BiFunction instance() {
        return INSTANCE;
    }
}
