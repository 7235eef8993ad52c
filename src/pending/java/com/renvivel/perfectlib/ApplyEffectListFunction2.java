/*
 * Mapper that turns each EffectId from a stream into the result of FenneRoInternal.access$11500.
 * It binds the effect and live-setting controllers, plus a width and height, at creation, so every
 * mapped ID shares the same size.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;
import io.reactivex.functions.Function;

final class ApplyEffectListFunction2 implements Function {

    private final int height;

    private final LiveSettingCtrl liveSettingCtrl;

    private final ApplyEffectCtrl effectCtrl;

    private final int width;

    // Do not permit instantiation of class
    private ApplyEffectListFunction2(ApplyEffectCtrl effectCtrl, LiveSettingCtrl liveSettingCtrl, int width, int height) {
        this.effectCtrl = effectCtrl;
        this.liveSettingCtrl = liveSettingCtrl;
        this.width = width;
        this.height = height;
    }

    public static Function create(ApplyEffectCtrl effectCtrl, LiveSettingCtrl liveSettingCtrl, int width, int height) {
        return new ApplyEffectListFunction2(effectCtrl, liveSettingCtrl, width, height);
    }

    @Override
    public final Object apply(Object arg0) throws Exception {
        // The argument order is effectCtrl, liveSettingCtrl, width, height, then the item. Width
        // and height are both int, so swapping them would still compile and would silently change
        // the output.
        return FenneRoInternal.access$11500(effectCtrl, liveSettingCtrl, width, height, (EffectId) arg0);
    }
}
