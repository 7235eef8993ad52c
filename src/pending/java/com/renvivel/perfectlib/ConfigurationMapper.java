/*
 * Adapts ApplyController.buildConfiguration into an RxJava Function, passing each input along with
 * the controller captured at creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import io.reactivex.functions.Function;

/**
 * Builds the configuration from the incoming wrapper using the controller given at creation.
 */
final class ConfigurationMapper implements Function {

    private final ApplyController service;

    private ConfigurationMapper(ApplyController service) {
        this.service = service;
    }

    /**
     * A new mapper is made per call, each holding its own controller.
     */
    public static Function create(ApplyController service) {
        return new ConfigurationMapper(service);
    }

    @Override
    public final Object apply(Object input) throws Exception {
        // Any input that is not a ConfigurationWrapper fails the cast with ClassCastException.
        return ApplyController.buildConfiguration(service, (ApplyEffectCtrl.ConfigurationWrapper) input);
    }
}
