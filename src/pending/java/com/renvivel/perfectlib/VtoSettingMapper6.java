/*
 * Supplies one shared, stateless Rx Function that casts each input to VtoSetting and returns
 * ApplyController.access$17800's result for it.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

/**
 * Stateless shared mapper from a VtoSetting to ApplyController's result.
 */
final class VtoSettingMapper6 implements Function {
    private static final VtoSettingMapper6 INSTANCE = new VtoSettingMapper6();

    private VtoSettingMapper6() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object lookSetting) throws Exception {
        // Any input that is not a VtoSetting fails the cast before ApplyController runs.
        return ApplyController.access$17800((VtoSetting) lookSetting);
    }
}
