/*
 * RxJava mapping step that combines each mapping.MappingEntry with the VtoSetting and List
 * captured at creation through NailVtoApplierBase.toMappedSetting, then emits the result.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class SettingListFunction implements Function
{
    private final VtoSetting setting;
    private final List list;

    private SettingListFunction(final VtoSetting setting, final List list)
    {
        this.setting = setting;
        this.list = list;
    }

    public static Function create(final VtoSetting setting, final List list)
    {
        return new SettingListFunction(setting, list);
    }

    @Override
    public final Object apply(final Object result) throws Exception
    {
        // The list is held by reference, so changes made to it between emissions reach later
        // calls.
        return NailVtoApplierBase.toMappedSetting(setting, list, (mapping.MappingEntry)result);
    }
}
