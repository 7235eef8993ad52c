/*
 * RxJava Function that maps each emitted VtoSetting through AccessoryVtoApplierBase.mapSetting,
 * pairing it each time with the same List of settings captured when create was called.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class VtoSettingMapper2 implements Function {

    private final List settings;

    private VtoSettingMapper2(final List settings) {
        this.settings = settings;
    }

    public static Function create(final List settings) {
        return new VtoSettingMapper2(settings);
    }

    @Override
    public final Object apply(final Object setting) throws Exception {
        return AccessoryVtoApplierBase.mapSetting(settings, (VtoSetting) setting);
    }
}
