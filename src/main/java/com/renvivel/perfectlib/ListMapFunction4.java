/*
 * RxJava mapping function that combines the list captured at creation with each emitted list
 * through NailVtoApplierBase.pairHandledWithNoSku, and emits the result.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class ListMapFunction4 implements Function {
  private final List items;

  private ListMapFunction4(List list) {
    items = list;
  }

  public static Function create(List list) {
    return new ListMapFunction4(list);
  }

  @Override
  public final Object apply(Object t) throws Exception {
    return NailVtoApplierBase.pairHandledWithNoSku(items, (List) t);
  }
}
