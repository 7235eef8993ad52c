/*
 * Callable that captures a YMKPrimitiveData.Look, a LiveSettingCtrl, an ApplyEffectCtrl and two
 * ints. On call it returns ApplyController.access$8500 for them, so applying the look is deferred
 * until the Callable runs.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;
import com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData;

import java.util.concurrent.Callable;

final class LookApplyCallable implements Callable {
    private final int intArg1;
    private final YMKPrimitiveData.Look look;
    private final LiveSettingCtrl liveSettingCtrl;
    private final ApplyEffectCtrl applyEffectCtrl;
    private final int intArg2;

    private LookApplyCallable(YMKPrimitiveData.Look l,
                              LiveSettingCtrl settingCtrl,
                              ApplyEffectCtrl effectCtrl,
                              int first,
                              int second) {
        super();
        // The creation order is look, live settings, effect control, then the two ints, and the
        // call keeps that order. EffectIdMapper3, by contrast, takes the effect control before the
        // live settings.
        look = l;
        liveSettingCtrl = settingCtrl;
        applyEffectCtrl = effectCtrl;
        // first becomes intArg1 and second becomes intArg2, so create(look, s, e, 2, 5) calls with
        // 2 then 5.
        intArg1 = first;
        intArg2 = second;
    }

    public static Callable create(YMKPrimitiveData.Look l,
                                  LiveSettingCtrl settingCtrl,
                                  ApplyEffectCtrl effectCtrl,
                                  int first,
                                  int second) {
        return new LookApplyCallable(l, settingCtrl, effectCtrl, first, second);
    }

    @Override
    public final Object call() throws Exception {
        return ApplyController.access$8500(look, liveSettingCtrl, applyEffectCtrl, intArg1, intArg2);
    }
}
