/*
 * Rx mapping step that applies each emitted ApplyEffectCtrl.Configuration through
 * ApplyController.applyConfiguration on the controller captured at creation, and emits that call's
 * result.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import io.reactivex.functions.Function;

final class ConfigurationMapper2 implements Function {
    private final ApplyController owner;

    private ConfigurationMapper2(ApplyController applyController) {
        owner = applyController;
    }

    public static Function create(ApplyController applyController) {
        return new ConfigurationMapper2(applyController);
    }

    /**
     * A value of any other type fails the cast before the controller is used.
     */
    @Override
    public final Object apply(Object obj) throws Exception {
        return ApplyController.applyConfiguration(owner, (ApplyEffectCtrl.Configuration) obj);
    }
}
