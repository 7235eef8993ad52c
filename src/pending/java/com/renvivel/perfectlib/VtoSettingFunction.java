/*
 * Maps each VtoSetting to a string id by passing it, with the effect list captured at creation, to
 * FenneRoInternal.createEffectId. The list is held by reference, so changes made to it after
 * create are seen by later apply calls.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import io.reactivex.functions.Function;

import java.util.List;

final class VtoSettingFunction implements Function<VtoSetting, String> {

    private final List<ApplyEffectCtrl.Effect> effectList;

    private VtoSettingFunction(List<ApplyEffectCtrl.Effect> effectList) {
        this.effectList = effectList;
    }

    public static Function<VtoSetting, String> create(List<ApplyEffectCtrl.Effect> effectList) {
        return new VtoSettingFunction(effectList);
    }

    @Override
    public final String apply(VtoSetting vtoSetting) throws Exception {
        return FenneRoInternal.createEffectId(effectList, vtoSetting);
    }
}
