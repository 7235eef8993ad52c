/*
 * Maps a PerfectEffect to the output of ApplyController.buildEffectItems, supplying an
 * ApplyEffectCtrl and a LiveSettingCtrl captured at creation. Both controllers are held by
 * reference, so buildEffectItems sees the state they hold when apply runs, not their state at
 * creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;
import io.reactivex.functions.Function;

final class EffectSettingFunction
implements Function {
    private final ApplyEffectCtrl applyCtrl;
    private final LiveSettingCtrl settingCtrl;

    private EffectSettingFunction(ApplyEffectCtrl applyEffectCtrl, LiveSettingCtrl liveSettingCtrl) {
        this.applyCtrl = applyEffectCtrl;
        this.settingCtrl = liveSettingCtrl;
    }

    public static Function create(ApplyEffectCtrl applyEffectCtrl, LiveSettingCtrl liveSettingCtrl) {
        return new EffectSettingFunction(applyEffectCtrl, liveSettingCtrl);
    }

    /**
     * The arguments go in this order: apply controller, setting controller, then the effect cast
     * from the input.
     */
    @Override
    public final Object apply(Object object) throws Exception {
        return ApplyController.buildEffectItems(this.applyCtrl, this.settingCtrl, (PerfectEffect)object);
    }
}
