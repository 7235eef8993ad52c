package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

/**
 * Stateless unwrapper shared as one instance; extracts the value from com.google.common.base.Optional.
 */
final class ResultValueFunction5 implements Function {

    private static final ResultValueFunction5 INSTANCE = new ResultValueFunction5();

    private ResultValueFunction5() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object result) {
        // Call this only after a hasValue check, such as ResultPredicate2, since getValue is
        // called directly.
        return ((com.google.common.base.Optional) result).get();
    }
}
