/*
 * Wraps the static FenneRoInternal.matchesEffect check as a Guava Predicate, reusing one shared
 * instance so filtering EffectIds allocates nothing.
 */
package com.renvivel.perfectlib;

/**
 * Shared stateless predicate that filters EffectIds through FenneRoInternal.matchesEffect.
 */
final class EffectIdPredicate4 implements com.google.common.base.Predicate {

    private static final com.google.common.base.Predicate INSTANCE = new EffectIdPredicate4();

    private EffectIdPredicate4() {
    }

    public static com.google.common.base.Predicate getInstance() {
        return EffectIdPredicate4.INSTANCE;
    }

    @Override
    public final boolean apply(Object obj) {
        // Input that is not an EffectId throws ClassCastException.
        return FenneRoInternal.matchesEffect((EffectId) obj);
    }
}
