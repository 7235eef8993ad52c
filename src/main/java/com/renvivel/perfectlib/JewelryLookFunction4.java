/*
 * RxJava Function holding one list; JewelryLookHandler.access$6200 combines each incoming List
 * with it, and the captured list goes in as the first argument.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class JewelryLookFunction4 implements Function {
  private final List list;

  private JewelryLookFunction4(List list) {
    this.list = list;
  }

  public static Function create(List list) {
    return new JewelryLookFunction4(list);
  }

  @Override
  public final Object apply(Object p0) throws Exception {
    return JewelryLookHandler.access$6200(list, (List) p0);
  }
}
