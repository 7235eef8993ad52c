/*
 * RxJava Function that maps each VtoSetting to PhotoMakeupInternal.filterSettings(list, setting).
 * The List is fixed at creation and shared by reference across every call.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class VtoSettingFilter implements Function {

    private final List list;

    private VtoSettingFilter(List argList) {
        list = argList;
    }

    public static Function create(List argList) {
        return new VtoSettingFilter(argList);
    }

    @Override
    public final Object apply(Object argObj) throws Exception {
        // Items that are not VtoSettings fail this cast.
        return PhotoMakeupInternal.filterSettings(list, (VtoSetting) argObj);
    }
}
