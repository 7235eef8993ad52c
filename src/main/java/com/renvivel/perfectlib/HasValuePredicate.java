/*
 * Stateless filter, kept as one shared instance, that passes a Guava Optional only when it holds a
 * value. Placing it before ResultValueFunction means that function's get() never sees an absent
 * value.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Optional;
import io.reactivex.functions.Predicate;

final class HasValuePredicate implements Predicate {

    private static final HasValuePredicate instance = new HasValuePredicate();

    private HasValuePredicate() {
    }

    public static Predicate instance() {
        return instance;
    }

    @Override
    public final boolean test(Object result) {
        return ((Optional) result).isPresent();
    }
}
