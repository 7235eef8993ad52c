/*
 * Exposes one FenneRoInternal check on EffectId values as a Guava predicate, reached through
 * getInstance.
 */
package com.renvivel.perfectlib;

final class EffectIdPredicate implements com.google.common.base.Predicate {
  /**
   * Stateless, so one shared instance serves every caller.
   */
  private static final EffectIdPredicate INSTANCE = new EffectIdPredicate();

  private EffectIdPredicate() {}

  public static com.google.common.base.Predicate getInstance() {
    return INSTANCE;
  }

  @Override
  public final boolean apply(Object object) {
    // Any argument that is not an EffectId makes the cast throw ClassCastException.
    return FenneRoInternal.access$17000((EffectId) object);
  }
}
