/*
 * Shared stateless RxJava Predicate that passes only Guava Optionals holding a value. An empty
 * Optional fails the test, and a non-Optional item throws ClassCastException.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Optional;

import io.reactivex.functions.Predicate;

final class ItemAvailablePredicate implements Predicate {

    private static final ItemAvailablePredicate INSTANCE = new ItemAvailablePredicate();

    private ItemAvailablePredicate() {}

    public static Predicate instance() {
        return INSTANCE;
    }

    @Override
    public final boolean test(Object argObj) {
        return ((Optional) argObj).isPresent();
    }
}
