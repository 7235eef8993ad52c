/*
 * Shared BiFunction that uses only its first argument, which it casts to
 * ApplyEffectCtrl.Configuration and passes to FenneRoInternal.access$6600. The second argument is
 * ignored entirely.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;

final class ConfigurationMapper5 implements io.reactivex.functions.BiFunction {

    private static final ConfigurationMapper5 INSTANCE = new ConfigurationMapper5();

    // Do not permit instantiation of class
    private ConfigurationMapper5() {
    }

    public static io.reactivex.functions.BiFunction get() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object o, Object e) throws Exception {
        return FenneRoInternal.access$6600((ApplyEffectCtrl.Configuration) o);
    }
}
