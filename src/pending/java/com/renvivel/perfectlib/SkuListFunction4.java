/*
 * Stateless RxJava Function with one shared instance; it casts each input to a List and maps it
 * through SkuHandler.lambda$refreshSkuList$1, so an input that is not a List fails the cast.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class SkuListFunction4 implements Function {
  private static final SkuListFunction4 INSTANCE = new SkuListFunction4();

  private SkuListFunction4() {
  }

  public static Function instance() {
    return INSTANCE;
  }

  @Override
  public final Object apply(Object p0) throws Exception {
    return SkuHandler.lambda$refreshSkuList$1((List) p0);
  }
}
