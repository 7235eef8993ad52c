/*
 * Mapping step that turns a lookup result into a setting: the incoming MappingEntry, plus the
 * captured VtoSetting and list, go to AccessoryVtoApplierBase.toMappedSetting, whose return value
 * is emitted.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class VtoSettingListFunction implements Function {
  private final VtoSetting setting;
  private final List list;

  private VtoSettingListFunction(VtoSetting setting, List list) {
    this.setting = setting;
    this.list = list;
  }

  public static Function create(VtoSetting setting, List list) {
    return new VtoSettingListFunction(setting, list);
  }

  @Override
  public final Object apply(Object result) throws Exception {
    return AccessoryVtoApplierBase.toMappedSetting(
        this.setting, this.list, (mapping.MappingEntry) result);
  }
}
