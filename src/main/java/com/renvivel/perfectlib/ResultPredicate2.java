/*
 * Shared stateless Predicate that keeps only present Guava Optional values. Filtering with it
 * first means a later Optional.get, as in ResultValueFunction5, never meets an absent value.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Optional;
import io.reactivex.functions.Predicate;

final class ResultPredicate2 implements Predicate {

    private static final ResultPredicate2 INSTANCE = new ResultPredicate2();

    private ResultPredicate2() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public final boolean test(final Object result) {
        // A null element or a non-Optional element throws here instead of being filtered out.
        return ((Optional) result).isPresent();
    }
}
