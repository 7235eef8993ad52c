/*
 * Maps each CameraEvents.LiveCameraResult to FenneRoInternal.access$13800. It supplies the effect
 * and live-setting controllers, the width, the height and an EffectConfig, all fixed at creation,
 * so every camera result is processed with one configuration.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;
import io.reactivex.functions.Function;

final class EffectConfigFunction4 implements Function {

    private final int height;

    private final LiveSettingCtrl liveSettingCtrl;

    private final ApplyEffectCtrl effectCtrl;

    private final int width;

    private final EffectConfig config;

    // Do not permit instantiation of class
    private EffectConfigFunction4(ApplyEffectCtrl effectCtrl, LiveSettingCtrl liveSettingCtrl, int width, int height, EffectConfig config) {
        this.effectCtrl = effectCtrl;
        this.liveSettingCtrl = liveSettingCtrl;
        this.width = width;
        this.height = height;
        this.config = config;
    }

    public static Function create(ApplyEffectCtrl effectCtrl, LiveSettingCtrl liveSettingCtrl, int width, int height, EffectConfig config) {
        return new EffectConfigFunction4(effectCtrl, liveSettingCtrl, width, height, config);
    }

    @Override
    public final Object apply(Object t) throws Exception {
        // Width is passed before height, matching the constructor's order. Because both are int, a
        // swapped call would still compile and give wrong dimensions.
        return FenneRoInternal.access$13800(effectCtrl, liveSettingCtrl, width, height, config, (CameraEvents.LiveCameraResult) t);
    }
}
