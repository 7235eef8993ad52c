/*
 * Stateless BiConsumer with one shared instance; each call passes a HashMap and an
 * EffectTasks.EffectResult to SkuHandler.lambda$applySkuToEffect$23. That two-argument form
 * matches RxJava's collect, where p0 is the container and p1 each item.
 */
package com.renvivel.perfectlib;

import java.util.HashMap;

final class DalveTroAccumulator implements io.reactivex.functions.BiConsumer {
  private static final DalveTroAccumulator INSTANCE = new DalveTroAccumulator();

  private DalveTroAccumulator() {
  }

  public static io.reactivex.functions.BiConsumer instance() {
    return INSTANCE;
  }

  @Override
  public final void accept(Object p0, Object p1) throws Exception {
    SkuHandler.lambda$applySkuToEffect$23((HashMap) p0, (EffectTasks.EffectResult) p1);
  }
}
