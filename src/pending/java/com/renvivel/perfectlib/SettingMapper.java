package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * RxJava function holding a list of settings by reference. Each VtoSetting it receives is passed
 * with that list to ApplyController.mapSetting, and that call's result becomes the mapped item.
 */
final class SettingMapper implements Function {

    private final List settings;

    private SettingMapper(List settings) {
        this.settings = settings;
    }

    public static Function create(List settings) {
        return new SettingMapper(settings);
    }

    @Override
    public final Object apply(Object input) throws Exception {
        return ApplyController.mapSetting(settings, (VtoSetting) input);
    }
}
