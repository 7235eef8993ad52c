/*
 * Stateless mapper, shared as one instance, that converts each VtoSetting through
 * PhotoMakeupInternal.access$6200 and emits the result.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class VtoSettingFunction6 implements Function {

    private static final VtoSettingFunction6 instance = new VtoSettingFunction6();

    private VtoSettingFunction6() {}

    public static Function instance() {
        return instance;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // An item that is not a VtoSetting fails the cast.
        return PhotoMakeupInternal.access$6200((VtoSetting) obj);
    }
}
