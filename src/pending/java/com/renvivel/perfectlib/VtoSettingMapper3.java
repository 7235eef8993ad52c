/*
 * Rx mapping step that passes each emitted VtoEffects.EffectResult to
 * PhotoMakeupInternal.mapVtoSettingResult, with the VtoSetting captured at creation, and emits the
 * result.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class VtoSettingMapper3 implements Function {
    private final VtoSetting setting;

    private VtoSettingMapper3(VtoSetting vtoSetting) {
        setting = vtoSetting;
    }

    public static Function create(VtoSetting vtoSetting) {
        return new VtoSettingMapper3(vtoSetting);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return PhotoMakeupInternal.mapVtoSettingResult(setting, (VtoEffects.EffectResult) obj);
    }
}
