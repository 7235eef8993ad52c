/*
 * Maps each VtoSetting through NailVtoApplierBase.mapSettingToSku, passing the list captured at
 * creation as the first argument and the setting as the second.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class VtoSettingMapper4
implements Function {
    private final List list;

    private VtoSettingMapper4(List list) {
        this.list = list;
    }

    public static Function create(List list) {
        return new VtoSettingMapper4(list);
    }

    @Override
    public final Object apply(Object object) throws Exception {
        return NailVtoApplierBase.mapSettingToSku(this.list, (VtoSetting)object);
    }
}
