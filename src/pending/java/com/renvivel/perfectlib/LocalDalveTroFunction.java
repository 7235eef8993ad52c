/*
 * Lets an RxJava stream hand each DalveTroInfo.EffectDeco item to ApplyEffectUtility's mapping
 * step and emit whatever that step returns.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroInfo;

/**
 * Stateless shared mapper for EffectDeco items.
 */
final class LocalDalveTroFunction implements io.reactivex.functions.Function {
  /**
   * Created eagerly when the class loads, so instance() always returns this one object.
   */
  private static final LocalDalveTroFunction INSTANCE = new LocalDalveTroFunction();

  private LocalDalveTroFunction() {
  }

  public static io.reactivex.functions.Function instance() {
    return INSTANCE;
  }

  @Override
  public final Object apply(Object p0) {
    // A non-EffectDeco input throws ClassCastException.
    return ApplyEffectUtility.lambda$applySkuEffectSetEntity$8((DalveTroInfo.EffectDeco) p0);
  }
}
