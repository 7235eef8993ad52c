/*
 * Single shared mapper that turns each emitted ApplyEffectCtrl.ConfigurationBuilder into the
 * output of PhotoMakeupInternal.buildConfiguration.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;

final class ConfigurationBuilderFunction implements io.reactivex.functions.Function {

    private static final ConfigurationBuilderFunction INSTANCE = new ConfigurationBuilderFunction();

    private ConfigurationBuilderFunction() { }

    public static io.reactivex.functions.Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object o) {
        // Any other input type fails here with ClassCastException.
        return PhotoMakeupInternal.buildConfiguration((ApplyEffectCtrl.ConfigurationBuilder) o);
    }

}
