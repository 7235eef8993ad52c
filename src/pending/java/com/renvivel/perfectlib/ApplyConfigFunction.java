/*
 * Guava AsyncFunction that chains a configuration step: each input is cast to
 * ApplyEffectCtrl.Configuration and handed to applyConfiguration on the captured FenneRo, whose
 * ListenableFuture becomes the next stage.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import com.renvivel.perfectlib.fennero.camera.FenneRo;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

final class ApplyConfigFunction
implements AsyncFunction {
    private final FenneRo cam;

    private ApplyConfigFunction(FenneRo fenneRo) {
        this.cam = fenneRo;
    }

    public static AsyncFunction create(FenneRo fenneRo) {
        return new ApplyConfigFunction(fenneRo);
    }

    /**
     * Unlike the RxJava adapters, apply declares no checked exceptions, so only unchecked ones can
     * escape it.
     */
    @Override
    public final ListenableFuture apply(Object object) {
        return this.cam.applyConfiguration((ApplyEffectCtrl.Configuration)object);
    }
}
