/*
 * Wraps ApplyController.isValidEffectId as a Guava Predicate; get() returns one shared instance,
 * so callers never construct it.
 */
package com.renvivel.perfectlib;

/**
 * Stateless singleton predicate that keeps only valid effect ids.
 */
final class EffectIdPredicate3 implements com.google.common.base.Predicate
{
    private static final EffectIdPredicate3 INSTANCE = new EffectIdPredicate3();

    private EffectIdPredicate3()
    {
    }

    public static com.google.common.base.Predicate get()
    {
        return INSTANCE;
    }

    @Override
    public final boolean apply(final Object id)
    {
        // Each input must be an EffectId, or the cast throws ClassCastException.
        return ApplyController.isValidEffectId((EffectId) id);
    }
}
