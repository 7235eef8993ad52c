/*
 * RxJava Predicate that keeps or drops each ProductListResponse.Product according to the result of
 * ProductMaskHelper.isOutdated, which it calls with a captured map and queue.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.ProductListResponse;

import java.util.Map;
import java.util.Queue;

final class SkuQueryPredicate implements io.reactivex.functions.Predicate {
  private final Map map;
  /**
   * The map and queue are held by reference, not copied, so every test call and the creator use
   * the same two objects.
   */
  private final Queue queue;

  private SkuQueryPredicate(Map map, Queue queue) {
    this.map = map;
    this.queue = queue;
  }

  public static io.reactivex.functions.Predicate create(Map map, Queue queue) {
    return new SkuQueryPredicate(map, queue);
  }

  @Override
  public final boolean test(Object p0) throws Exception {
    return ProductMaskHelper.isOutdated(map, queue, (ProductListResponse.Product) p0);
  }
}
