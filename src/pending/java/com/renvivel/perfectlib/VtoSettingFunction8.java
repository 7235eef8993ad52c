/*
 * Shared stateless mapper that casts each item to VtoSetting and emits
 * PhotoMakeupInternal.access$12400 of it. One INSTANCE serves every caller of get.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class VtoSettingFunction8 implements Function {

    private static final VtoSettingFunction8 INSTANCE = new VtoSettingFunction8();

    // Do not permit instantiation of class
    private VtoSettingFunction8() {
    }

    public static Function get() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object t) throws Exception {
        return PhotoMakeupInternal.access$12400((VtoSetting) t);
    }
}
