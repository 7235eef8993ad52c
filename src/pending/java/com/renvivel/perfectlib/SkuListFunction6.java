/*
 * RxJava mapping function that ignores its input and returns SkuHandler.loadSkus for the list
 * captured at creation, so every emission loads the same list.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class SkuListFunction6 implements Function {
  private final List skus;

  private SkuListFunction6(List list) {
    skus = list;
  }

  public static Function create(List list) {
    return new SkuListFunction6(list);
  }

  @Override
  public final Object apply(Object t) throws Exception {
    return SkuHandler.loadSkus(skus);
  }
}
