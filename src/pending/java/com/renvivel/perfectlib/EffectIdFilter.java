package com.renvivel.perfectlib;

/**
 * Stateless singleton predicate that keeps only EffectIds that ApplyController.isValidEffectId
 * accepts.
 */
final class EffectIdFilter implements ObjectDescriber.Predicate {
    private static final EffectIdFilter INSTANCE = new EffectIdFilter();

    private EffectIdFilter() {
    }

    public static ObjectDescriber.Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public final boolean apply(Object input) {
        return ApplyController.isValidEffectId((EffectId) input);
    }
}
