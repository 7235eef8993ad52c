/*
 * Shared stateless function that converts each VtoSetting it receives into the value of
 * FenneRoInternal.toSkuSetting; one instance serves every caller.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class SkuSettingMapper implements Function {
    private SkuSettingMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object obj) throws Exception {
        return FenneRoInternal.toSkuSetting((VtoSetting) obj);
    }

    private static final SkuSettingMapper INSTANCE = new SkuSettingMapper();
}
