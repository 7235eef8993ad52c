/*
 * Shared stateless Predicate that keeps only present Guava Optionals: Optional.of(x) passes and
 * Optional.absent() is filtered out.
 */
package com.renvivel.perfectlib;

final class HasResultPredicate implements io.reactivex.functions.Predicate {
    private static final HasResultPredicate INSTANCE;

    static {
        INSTANCE = new HasResultPredicate();
    }

    private HasResultPredicate() {
    }

    public static io.reactivex.functions.Predicate getInstance() {
        return HasResultPredicate.INSTANCE;
    }

    @Override
    public final boolean test(final Object o) {
        // A null element fails here with NullPointerException rather than counting as absent.
        return ((com.google.common.base.Optional) o).isPresent();
    }
}
