/*
 * Stateless Guava Predicate with one shared instance that tests each PerfectEffect using
 * FenneRoInternal.lambda$applyMakeupAsync$2.
 */
package com.renvivel.perfectlib;

final class EffectPredicate2 implements com.google.common.base.Predicate {
  private static final EffectPredicate2 INSTANCE = new EffectPredicate2();

  private EffectPredicate2() {
  }

  public static com.google.common.base.Predicate instance() {
    return INSTANCE;
  }

  @Override
  public final boolean apply(Object p0) {
    return FenneRoInternal.lambda$applyMakeupAsync$2((PerfectEffect) p0);
  }
}
