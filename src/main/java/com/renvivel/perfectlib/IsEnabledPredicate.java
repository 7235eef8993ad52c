/*
 * Stateless singleton predicate that keeps only Guava Optionals holding a value.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Optional;

import io.reactivex.functions.Predicate;

final class IsEnabledPredicate implements Predicate {

    private static final IsEnabledPredicate INSTANCE = new IsEnabledPredicate();

    private IsEnabledPredicate() {
    }

    public static Predicate instance() {
        return INSTANCE;
    }

    @Override
    public final boolean test(Object obj) {
        // Throws ClassCastException if an upstream item is not an Optional.
        return ((Optional) obj).isPresent();
    }
}
