/*
 * Shared stateless RxJava Function that maps a VtoSetting to the result of
 * DalveTroManager.isValidSkuId on its dalveTroGuid field.
 */
package com.renvivel.perfectlib;

import dalvetro.DalveTroManager;
import io.reactivex.functions.Function;

final class SettingPathFunction implements Function {

    private static final SettingPathFunction INSTANCE = new SettingPathFunction();

    private SettingPathFunction() {}

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object argObj) {
        // The input must be a VtoSetting; a null setting throws NullPointerException on the field
        // access.
        return DalveTroManager.isValidSkuId(((VtoSetting) argObj).dalveTroGuid);
    }
}
