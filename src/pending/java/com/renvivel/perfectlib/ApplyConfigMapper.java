/*
 * Stateless Function that turns an ApplyEffectCtrl.ConfigurationBuilder into the result of
 * FenneRoInternal.buildConfig; one shared INSTANCE serves all callers.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;

final class ApplyConfigMapper implements io.reactivex.functions.Function {
    private static final ApplyConfigMapper INSTANCE = new ApplyConfigMapper();

    /**
     * The private constructor makes getInstance the only way to obtain the mapper.
     */
    private ApplyConfigMapper() {
    }

    public static io.reactivex.functions.Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        // Delegates to FenneRoInternal.buildConfig, so any change to config building belongs
        // there.
        return com.renvivel.perfectlib.FenneRoInternal.buildConfig((ApplyEffectCtrl.ConfigurationBuilder) o);
    }
}
