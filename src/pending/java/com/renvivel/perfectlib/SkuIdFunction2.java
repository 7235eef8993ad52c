/*
 * RxJava Function that maps each RequestTask.ResponseWrapper through
 * SkuHandler.lambda$onSkuRefreshed$6, together with one SKU id string captured at creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class SkuIdFunction2 implements Function {
  private final String skuId;

  private SkuIdFunction2(String skuId) {
    this.skuId = skuId;
  }

  public static Function create(String skuId) {
    return new SkuIdFunction2(skuId);
  }

  @Override
  public final Object apply(Object p0) throws Exception {
    return SkuHandler.lambda$onSkuRefreshed$6(skuId, (app.network.RequestTask.ResponseWrapper) p0);
  }
}
