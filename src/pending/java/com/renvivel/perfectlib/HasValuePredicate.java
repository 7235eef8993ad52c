package com.renvivel.perfectlib;

/**
 * Singleton filter that passes only Results that hold a value, so a later getValue can be applied
 * to them.
 */
final class HasValuePredicate implements RxFunctions.Predicate {

    private static final HasValuePredicate instance = new HasValuePredicate();

    private HasValuePredicate() {
    }

    public static RxFunctions.Predicate instance() {
        return instance;
    }

    @Override
    public final boolean test(Object result) {
        return ((ObjectDescriber.Result) result).hasValue();
    }
}
