/*
 * Adapts one fixed list into an RxJava Function: each incoming value is cast to a List and
 * combined with the captured list by AccessoryVtoApplierBase.toMappedSettingsPair.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class AccessoryListFunction implements Function {
  private final List list;

  private AccessoryListFunction(List list) {
    this.list = list;
  }

  public static Function create(List list) {
    return new AccessoryListFunction(list);
  }

  @Override
  public final Object apply(Object p0) throws Exception {
    return AccessoryVtoApplierBase.toMappedSettingsPair(list, (List) p0);
  }
}
