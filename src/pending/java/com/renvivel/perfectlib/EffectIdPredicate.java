package com.renvivel.perfectlib;

final class EffectIdPredicate implements ObjectDescriber.Predicate {
  /**
   * Stateless, so one shared instance serves every caller.
   */
  private static final EffectIdPredicate INSTANCE = new EffectIdPredicate();

  private EffectIdPredicate() {}

  public static ObjectDescriber.Predicate getInstance() {
    return INSTANCE;
  }

  @Override
  public final boolean apply(Object object) {
    return FenneRoInternal.access$17000((EffectId) object);
  }
}
