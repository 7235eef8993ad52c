/*
 * Maps each VtoSetting to the result of PhotoMakeupInternal.access$6600, called with the list
 * captured at creation, so all settings in one stream are handled against the same list.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class VtoSettingFunction7 implements Function {

    /**
     * Shared by reference with the creator; what the delegate does with the list is decided by
     * PhotoMakeupInternal.
     */
    private final List settings;

    private VtoSettingFunction7(List settings) {
        this.settings = settings;
    }

    public static Function create(List settings) {
        return new VtoSettingFunction7(settings);
    }

    @Override
    public final Object apply(final Object result) throws Exception {
        // The list goes first and the setting second; a non-VtoSetting element fails the cast.
        return PhotoMakeupInternal.access$6600(settings, (VtoSetting) result);
    }
}
