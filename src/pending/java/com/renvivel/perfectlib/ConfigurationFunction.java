/*
 * Stateless BiFunction that takes a Configuration and a list, as a zip or combineLatest would
 * supply them, and returns the Config built by FenneRoInternal.buildConfig from the configuration.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;

import java.util.List;

import io.reactivex.functions.BiFunction;

final class ConfigurationFunction implements BiFunction<ApplyEffectCtrl.Configuration, List, ApplyEffectCtrl.Config> {

    private static final ConfigurationFunction INSTANCE = new ConfigurationFunction();

    private ConfigurationFunction() {}

    public static BiFunction<ApplyEffectCtrl.Configuration, List, ApplyEffectCtrl.Config> getInstance() {
        return INSTANCE;
    }

    @Override
    public final ApplyEffectCtrl.Config apply(ApplyEffectCtrl.Configuration configuration, List t2) throws Exception {
        return FenneRoInternal.buildConfig(configuration);
    }
}
