/*
 * Callable that holds back SkuCacheStrategyHelper.lambda$loadSkuFromDb$7 for one captured Sku
 * until call() runs, then returns its result unchanged to whoever invoked call().
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class SkuLoadCallable3 implements Callable {
  /**
   * Held by reference; the Sku given at creation is the same object used when call() runs.
   */
  private final com.renvivel.perfectlib.ph.database.ymk.sku.Sku skuSource;

  private SkuLoadCallable3(com.renvivel.perfectlib.ph.database.ymk.sku.Sku skuSource) {
    this.skuSource = skuSource;
  }

  public static Callable create(com.renvivel.perfectlib.ph.database.ymk.sku.Sku skuSource) {
    return new SkuLoadCallable3(skuSource);
  }

  @Override
  public final Object call() throws Exception {
    return SkuCacheStrategyHelper.lambda$loadSkuFromDb$7(skuSource);
  }
}
