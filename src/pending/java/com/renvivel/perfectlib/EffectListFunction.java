/*
 * Mapper that applies a list of effects through ApplyController.applyLiveEffects using fixed
 * effect and live-setting controllers.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;
import io.reactivex.functions.Function;

import java.util.List;

final class EffectListFunction implements Function {

    private final ApplyEffectCtrl applyEffectCtrl;

    private final LiveSettingCtrl liveSettingCtrl;

    private EffectListFunction(ApplyEffectCtrl applyEffectCtrl, LiveSettingCtrl liveSettingCtrl) {
        this.applyEffectCtrl = applyEffectCtrl;
        this.liveSettingCtrl = liveSettingCtrl;
    }

    public static Function create(ApplyEffectCtrl applyEffectCtrl, LiveSettingCtrl liveSettingCtrl) {
        return new EffectListFunction(applyEffectCtrl, liveSettingCtrl);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // The upstream item is cast to List. Both controllers are the ones captured at creation,
        // for every item.
        return ApplyController.applyLiveEffects(this.applyEffectCtrl, this.liveSettingCtrl, (List) obj);
    }
}
