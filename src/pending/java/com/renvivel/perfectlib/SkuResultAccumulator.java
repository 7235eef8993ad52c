/*
 * Stateless BiConsumer with one shared instance that hands a HashMap and an
 * EffectTasks.EffectResult to SkuHandler.lambda$applySkuToEffect$10, in the container-then-item
 * form that RxJava's collect uses.
 */
package com.renvivel.perfectlib;

import java.util.HashMap;

final class SkuResultAccumulator implements io.reactivex.functions.BiConsumer {
  private static final SkuResultAccumulator INSTANCE = new SkuResultAccumulator();

  private SkuResultAccumulator() {
  }

  public static io.reactivex.functions.BiConsumer instance() {
    return INSTANCE;
  }

  @Override
  public final void accept(Object p0, Object p1) throws Exception {
    SkuHandler.lambda$applySkuToEffect$10((HashMap) p0, (EffectTasks.EffectResult) p1);
  }
}
