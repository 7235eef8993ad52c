/*
 * Stateless RxJava BiConsumer that takes a Map first and a ProductInfo second and passes both to
 * SkuHandler.accumulateProduct. The order matches the (container, item) order used by collect.
 */
package com.renvivel.perfectlib;

import java.util.Map;

final class SkuMapAccumulator2 implements io.reactivex.functions.BiConsumer {
  private static final SkuMapAccumulator2 instance = new SkuMapAccumulator2();

  private SkuMapAccumulator2() {
  }

  public static io.reactivex.functions.BiConsumer getInstance() {
    return instance;
  }

  @Override
  public final void accept(Object t1, Object t2) throws Exception {
    SkuHandler.accumulateProduct((Map) t1, (ProductInfo) t2);
  }
}
