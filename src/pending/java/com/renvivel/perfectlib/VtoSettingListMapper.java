/*
 * RxJava Function that takes an Effects.EffectResult from upstream and returns the result of
 * FenneRoInternal.applySetting for it, together with the VtoSetting and List captured at creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class VtoSettingListMapper implements Function {

    private final VtoSetting setting;

    private final List settings;

    private VtoSettingListMapper(VtoSetting argVtoSetting, List argList) {
        setting = argVtoSetting;
        settings = argList;
    }

    public static Function create(VtoSetting argVtoSetting, List argList) {
        return new VtoSettingListMapper(argVtoSetting, argList);
    }

    @Override
    public final Object apply(Object argObj) throws Exception {
        // The captured setting and list go first and the upstream result last; an upstream item of
        // any other type fails this cast.
        return FenneRoInternal.applySetting(setting, settings, (Effects.EffectResult) argObj);
    }
}
