/*
 * Filters elements in a Guava predicate chain by delegating each test to
 * ApplyController.isValidEffectId through one shared instance.
 */
package com.renvivel.perfectlib;

/**
 * Stateless singleton predicate that keeps only EffectIds that ApplyController.isValidEffectId
 * accepts.
 */
final class EffectIdFilter implements com.google.common.base.Predicate {
    private static final EffectIdFilter INSTANCE = new EffectIdFilter();

    private EffectIdFilter() {
    }

    public static com.google.common.base.Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public final boolean apply(Object input) {
        // A non-EffectId input fails the cast with ClassCastException.
        return ApplyController.isValidEffectId((EffectId) input);
    }
}
