/*
 * Guava Function that maps each ProductMaskInfo through ProductMaskHelper.queueGuid with a
 * captured Queue, so that a series of apply calls all work against one shared queue.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.ProductMaskInfo;

import java.util.Queue;

final class SkuQueueMapper implements com.google.common.base.Function {
  private final Queue skuQueue;

  private SkuQueueMapper(Queue skuQueue) {
    this.skuQueue = skuQueue;
  }

  public static com.google.common.base.Function create(Queue skuQueue) {
    return new SkuQueueMapper(skuQueue);
  }

  @Override
  public final Object apply(Object p0) {
    return ProductMaskHelper.queueGuid(skuQueue, (ProductMaskInfo) p0);
  }
}
