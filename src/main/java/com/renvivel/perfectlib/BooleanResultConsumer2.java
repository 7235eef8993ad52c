/*
 * Stateless RxJava Consumer with one shared instance; it casts each emitted value to Boolean and
 * passes it to SkuHandler.handleFlag.
 */
package com.renvivel.perfectlib;

final class BooleanResultConsumer2 implements io.reactivex.functions.Consumer {
  /**
   * The class holds no fields, so this single instance can serve every subscriber.
   */
  private static final BooleanResultConsumer2 INSTANCE = new BooleanResultConsumer2();

  private BooleanResultConsumer2() {
  }

  public static io.reactivex.functions.Consumer instance() {
    return INSTANCE;
  }

  @Override
  public final void accept(Object p0) throws Exception {
    SkuHandler.handleFlag((Boolean) p0);
  }
}
