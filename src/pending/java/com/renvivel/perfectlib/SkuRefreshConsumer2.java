/*
 * Stateless RxJava Consumer with one shared instance that ignores the emitted value and runs
 * SkuHandler.lambda$null$4 once per emission.
 */
package com.renvivel.perfectlib;

final class SkuRefreshConsumer2 implements io.reactivex.functions.Consumer {
  private static final SkuRefreshConsumer2 INSTANCE = new SkuRefreshConsumer2();

  private SkuRefreshConsumer2() {
  }

  public static io.reactivex.functions.Consumer instance() {
    return INSTANCE;
  }

  @Override
  public final void accept(Object p0) throws Exception {
    SkuHandler.lambda$null$4();
  }
}
