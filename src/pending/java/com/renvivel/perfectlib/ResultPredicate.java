package com.renvivel.perfectlib;

/**
 * Stateless singleton that keeps only results reporting isValid.
 */
final class ResultPredicate implements RxFunctions.Predicate {

    private static final ResultPredicate instance = new ResultPredicate();

    private ResultPredicate() {}

    public static RxFunctions.Predicate instance() {
        return instance;
    }

    @Override
    public final boolean test(Object obj) {
        return ((Functional.Result) obj).isValid();
    }
}
