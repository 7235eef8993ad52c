package com.renvivel.perfectlib;

import android.util.Pair;

import io.reactivex.functions.Function;

/**
 * Maps each emitted Pair through SkuHandler.handlePair, with the handler and flag captured at
 * creation.
 */
final class SkuPairFunction4 implements Function {
  private final SkuHandler handler;
  private final boolean flag;

  private SkuPairFunction4(SkuHandler skuHandler, boolean z) {
    handler = skuHandler;
    flag = z;
  }

  public static Function create(SkuHandler skuHandler, boolean z) {
    return new SkuPairFunction4(skuHandler, z);
  }

  @Override
  public final Object apply(Object t) throws Exception {
    // The value must be an android.util.Pair.
    return SkuHandler.handlePair(handler, flag, (Pair) t);
  }
}
