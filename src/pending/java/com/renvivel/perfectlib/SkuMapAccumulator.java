/*
 * Stateless BiConsumer with one shared instance; it passes a Map and a SkuListResponse.Item to
 * SkuHandler.lambda$applySkuToEffect$21. Its container-then-item shape matches RxJava's collect
 * accumulator.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.SkuListResponse;

import java.util.Map;

final class SkuMapAccumulator implements io.reactivex.functions.BiConsumer {
  private static final SkuMapAccumulator INSTANCE = new SkuMapAccumulator();

  private SkuMapAccumulator() {
  }

  public static io.reactivex.functions.BiConsumer instance() {
    return INSTANCE;
  }

  @Override
  public final void accept(Object p0, Object p1) throws Exception {
    // p0 must be the Map and p1 the item. Given in the other order, the casts fail.
    SkuHandler.lambda$applySkuToEffect$21((Map) p0, (SkuListResponse.Item) p1);
  }
}
