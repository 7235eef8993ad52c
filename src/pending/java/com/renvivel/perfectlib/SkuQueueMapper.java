package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.SkuProduct;

import java.util.Queue;

/**
 * Maps each SkuProduct through a helper that also reads the captured queue, so all calls share one
 * queue instance.
 */
final class SkuQueueMapper implements io.reactivex.functions.Function {
  private final Queue skuQueue;

  private SkuQueueMapper(Queue skuQueue) {
    this.skuQueue = skuQueue;
  }

  public static io.reactivex.functions.Function create(Queue skuQueue) {
    return new SkuQueueMapper(skuQueue);
  }

  @Override
  public final Object apply(Object p0) {
    // Non-SkuProduct input throws ClassCastException at this cast.
    return SkuQueueHelper.lambda$createSingleSkuProductPredicate$2(skuQueue, (SkuProduct) p0);
  }
}
