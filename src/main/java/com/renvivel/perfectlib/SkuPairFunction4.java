package com.renvivel.perfectlib;

import android.util.Pair;

import io.reactivex.functions.Function;

/**
 * Maps each emitted Pair through SkuHandler.handlePair, with the handler and mapping mode
 * captured at creation.
 */
final class SkuPairFunction4 implements Function {
  private final SkuHandler handler;
  private final boolean mappingMode;

  private SkuPairFunction4(SkuHandler handler, boolean mappingMode) {
    this.handler = handler;
    this.mappingMode = mappingMode;
  }

  public static Function create(SkuHandler handler, boolean mappingMode) {
    return new SkuPairFunction4(handler, mappingMode);
  }

  @Override
  public final Object apply(Object t) throws Exception {
    // The value must be an android.util.Pair.
    return SkuHandler.handlePair(handler, mappingMode, (Pair) t);
  }
}
