/*
 * Function bound to a PhotoMakeupInternal instance; it maps each ApplyEffectCtrl.Configuration to
 * the result of PhotoMakeupInternal.access$5500 for that instance and configuration.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import io.reactivex.functions.Function;

final class ConfigurationMapper4 implements Function {
    private final PhotoMakeupInternal vtoProcessor;

    private ConfigurationMapper4(PhotoMakeupInternal processor) {
        vtoProcessor = processor;
    }

    public static Function create(PhotoMakeupInternal processor) {
        return new ConfigurationMapper4(processor);
    }

    @Override
    public final Object apply(Object config) throws Exception {
        // Emitting anything other than an ApplyEffectCtrl.Configuration throws ClassCastException
        // here.
        return PhotoMakeupInternal.access$5500(vtoProcessor, (ApplyEffectCtrl.Configuration) config);
    }
}
