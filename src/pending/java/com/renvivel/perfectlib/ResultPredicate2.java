package com.renvivel.perfectlib;

/**
 * Stateless filter shared as one instance; passes only results that hold a value.
 */
final class ResultPredicate2 implements RxFunctions.Predicate {

    private static final ResultPredicate2 INSTANCE = new ResultPredicate2();

    private ResultPredicate2() {
    }

    public static RxFunctions.Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public final boolean test(final Object result) {
        // The input must be a Results.Result.
        return ((Results.Result) result).hasValue();
    }
}
