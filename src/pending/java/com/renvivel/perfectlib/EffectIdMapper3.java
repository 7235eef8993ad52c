/*
 * Function that maps each EffectId to the result of ApplyController.access$14900. It passes an
 * ApplyEffectCtrl, a LiveSettingCtrl and two ints, all captured at creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;
import io.reactivex.functions.Function;

final class EffectIdMapper3 implements Function {
    private final ApplyEffectCtrl applyEffectCtrl;
    private final LiveSettingCtrl liveSettingCtrl;
    private final int intArg2;
    private final int intArg1;

    private EffectIdMapper3(ApplyEffectCtrl effectCtrl,
                            LiveSettingCtrl settingCtrl,
                            int first,
                            int second) {
        super();
        applyEffectCtrl = effectCtrl;
        liveSettingCtrl = settingCtrl;
        // The third constructor argument is stored as intArg1 and the fourth as intArg2, and apply
        // passes intArg1 before intArg2, so the call sees them in creation order. For example,
        // create(a, b, 3, 7) calls with 3 then 7.
        intArg1 = first;
        intArg2 = second;
    }

    public static Function create(ApplyEffectCtrl effectCtrl, LiveSettingCtrl settingCtrl, int first, int second) {
        return new EffectIdMapper3(effectCtrl, settingCtrl, first, second);
    }

    @Override
    public final Object apply(Object param) throws Exception {
        return ApplyController.access$14900(applyEffectCtrl, liveSettingCtrl, intArg1, intArg2, (EffectId) param);
    }
}
