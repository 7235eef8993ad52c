/*
 * Stateless shared RxJava predicate that passes only present Guava Optionals. Input of any other
 * type fails the cast.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Predicate;

import com.google.common.base.Optional;

final class PresentPredicate implements Predicate {

    private static final PresentPredicate instance = new PresentPredicate();

    private PresentPredicate() {}

    public static Predicate instance() {
        return instance;
    }

    @Override
    public final boolean test(Object input) {
        return ((Optional) input).isPresent();
    }
}
