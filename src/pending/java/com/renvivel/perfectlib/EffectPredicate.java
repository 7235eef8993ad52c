/*
 * Stateless Guava predicate, shared as one instance, that casts each element to PerfectEffect and
 * keeps it when PhotoMakeupInternal.isSupportedEffect returns true.
 */
package com.renvivel.perfectlib;

final class EffectPredicate implements com.google.common.base.Predicate {

    private static final EffectPredicate instance = new EffectPredicate();

    private EffectPredicate() {
    }

    public static com.google.common.base.Predicate instance() {
        return instance;
    }

    @Override
    public final boolean apply(Object effect) {
        return PhotoMakeupInternal.isSupportedEffect((PerfectEffect) effect);
    }
}
