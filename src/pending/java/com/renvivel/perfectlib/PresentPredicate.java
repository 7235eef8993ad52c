package com.renvivel.perfectlib;

/**
 * Keeps only holders that carry a value.
 */
final class PresentPredicate implements Functional.Predicate {

    private static final PresentPredicate instance = new PresentPredicate();

    private PresentPredicate() {}

    public static Functional.Predicate instance() {
        return instance;
    }

    @Override
    public final boolean test(Object input) {
        return ((Basics.ResultHolder) input).isPresent();
    }
}
