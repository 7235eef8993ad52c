/*
 * Stateless Predicate that passes only Guava Optionals holding a value, so a filter using it drops
 * every absent Optional.
 */
package com.renvivel.perfectlib;

final class ValidityPredicate implements io.reactivex.functions.Predicate {
    private static final ValidityPredicate INSTANCE = new ValidityPredicate();

    private ValidityPredicate() {
    }

    public static io.reactivex.functions.Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object o) {
        // A non-Optional input throws ClassCastException.
        return ((com.google.common.base.Optional) o).isPresent();
    }
}
