/*
 * Stateless RxJava Function with one shared instance; it casts each input to
 * RequestTask.ResponseWrapper and maps it through JewelryLookHandler.access$6300.
 */
package com.renvivel.perfectlib;

import app.network.RequestTask;

import io.reactivex.functions.Function;

final class JewelryLookErrorFunction implements Function {
  private static final JewelryLookErrorFunction INSTANCE = new JewelryLookErrorFunction();

  private JewelryLookErrorFunction() {
  }

  public static Function instance() {
    return INSTANCE;
  }

  @Override
  public final Object apply(Object p0) throws Exception {
    // An input that is not a ResponseWrapper fails the cast and surfaces as a stream error.
    return JewelryLookHandler.access$6300((RequestTask.ResponseWrapper) p0);
  }
}
