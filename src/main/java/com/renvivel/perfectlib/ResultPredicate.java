/*
 * Stateless filter, shared as one instance, that keeps only items whose Guava Optional holds a
 * value.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Optional;

import io.reactivex.functions.Predicate;

final class ResultPredicate implements Predicate {

    private static final ResultPredicate instance = new ResultPredicate();

    private ResultPredicate() {}

    public static Predicate instance() {
        return instance;
    }

    @Override
    public final boolean test(Object obj) {
        // An absent Optional returns false and is dropped; a non-Optional item throws
        // ClassCastException.
        return ((Optional) obj).isPresent();
    }
}
