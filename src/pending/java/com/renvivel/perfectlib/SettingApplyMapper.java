/*
 * Closes over a VtoSetting and a List so that each EffectResult in a stream reaches the static
 * PhotoMakeupInternal.applySetting together with them.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Applies the captured setting and list to each EffectResult.
 */
final class SettingApplyMapper implements Function {
    private final VtoSetting setting;
    private final List list;

    private SettingApplyMapper(VtoSetting vtoSetting, List list) {
        this.setting = vtoSetting;
        this.list = list;
    }

    public static Function create(VtoSetting vtoSetting, List list) {
        return new SettingApplyMapper(vtoSetting, list);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // The cast is unchecked, so an item that is not an EffectResult fails with
        // ClassCastException.
        return PhotoMakeupInternal.applySetting(this.setting, this.list, (EffectOutputs.EffectResult) obj);
    }
}
