/*
 * Wraps one effect-application step as an RxJava Function: a camera apply controller, a
 * live-setting controller and a frame size are fixed at creation, then each incoming Pair is
 * handed to FenneRoInternal with them.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;
import io.reactivex.functions.Function;

final class ApplyEffectPairFunction implements Function {
    private final ApplyEffectCtrl applyEffectCtrl;
    private final int height;
    private final LiveSettingCtrl liveSettingCtrl;
    private final int width;

    /**
     * The third argument becomes width and the fourth height, so swapping them at a call site
     * swaps the frame size passed on.
     */
    private ApplyEffectPairFunction(ApplyEffectCtrl applyEffectCtrl, LiveSettingCtrl liveSettingCtrl, int i, int i2) {
        this.applyEffectCtrl = applyEffectCtrl;
        this.liveSettingCtrl = liveSettingCtrl;
        this.width = i;
        this.height = i2;
    }

    /**
     * The constructor is private, so this factory is the only way to build one.
     */
    public static Function create(ApplyEffectCtrl applyEffectCtrl, LiveSettingCtrl liveSettingCtrl, int i, int i2) {
        return new ApplyEffectPairFunction(applyEffectCtrl, liveSettingCtrl, i, i2);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // The input must be an android.util.Pair; it is applied with both controllers and the
        // captured frame size.
        return FenneRoInternal.access$7100(this.applyEffectCtrl, this.liveSettingCtrl, this.width, this.height, (Pair) obj);
    }
}
