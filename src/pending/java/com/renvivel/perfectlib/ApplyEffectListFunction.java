/*
 * Binds an ApplyEffectCtrl and a LiveSettingCtrl; apply passes both, with the incoming List, to
 * ApplyController.access$11600 and returns its result. Input that is not a List throws
 * ClassCastException, which an Rx stream delivers as an error.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;
import io.reactivex.functions.Function;

import java.util.List;

final class ApplyEffectListFunction implements Function {
    private final ApplyEffectCtrl ctrl;
    private final LiveSettingCtrl liveSettingCtrl;

    private ApplyEffectListFunction(ApplyEffectCtrl applyeffectctrl, LiveSettingCtrl livesettingctrl)
    {
        ctrl = applyeffectctrl;
        liveSettingCtrl = livesettingctrl;
    }

    public static Function create(ApplyEffectCtrl applyeffectctrl, LiveSettingCtrl livesettingctrl)
    {
        return new ApplyEffectListFunction(applyeffectctrl, livesettingctrl);
    }

    public final Object apply(Object obj)
        throws Exception
    {
        return ApplyController.access$11600(ctrl, liveSettingCtrl, (List)obj);
    }
}
