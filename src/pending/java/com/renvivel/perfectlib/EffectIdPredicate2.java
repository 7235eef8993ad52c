/*
 * Shared singleton; get returns the same instance each time.
 */
package com.renvivel.perfectlib;

/**
 * Stateless predicate that passes an EffectId to FenneRoInternal.isEffectIdValid.
 */
final class EffectIdPredicate2 implements com.google.common.base.Predicate {

    private static final EffectIdPredicate2 INSTANCE = new EffectIdPredicate2();

    private EffectIdPredicate2() {
    }

    public static com.google.common.base.Predicate get() {
        return INSTANCE;
    }

    @Override
    public final boolean apply(final Object _arg0) {
        // The cast requires each input to be an EffectId, so other types throw ClassCastException
        // rather than returning false.
        return FenneRoInternal.isEffectIdValid((EffectId)_arg0);
    }
}
