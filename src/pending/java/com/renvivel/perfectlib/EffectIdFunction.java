/*
 * An RxJava mapping function that turns each emitted EffectId into the result of
 * FenneRoInternal.buildEffectIdConfiguration. It uses two camera controllers and a frame size, all
 * captured at creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;
import io.reactivex.functions.Function;

final class EffectIdFunction implements Function {

    private final ApplyEffectCtrl ctrl;
    private final LiveSettingCtrl liveSettingCtrl;
    private final int height;
    private final int width;

    /**
     * Invoke FenneRoInternal.buildEffectIdConfiguration()
     */
    @Override
    public final Object apply(Object object) throws Exception {
        // Width is passed before height, matching the constructor's parameter order rather than
        // the order the fields are declared in.
        return FenneRoInternal.buildEffectIdConfiguration(this.ctrl, this.liveSettingCtrl, this.width, this.height, (EffectId) object);
    }

    private EffectIdFunction(ApplyEffectCtrl ctrl, LiveSettingCtrl liveSettingCtrl, int width, int height) {
        this.ctrl = ctrl;
        this.liveSettingCtrl = liveSettingCtrl;
        this.width = width;
        this.height = height;
    }

    public static Function create(ApplyEffectCtrl ctrl, LiveSettingCtrl liveSettingCtrl, int width, int height) {
        return new EffectIdFunction(ctrl, liveSettingCtrl, width, height);
    }
}
