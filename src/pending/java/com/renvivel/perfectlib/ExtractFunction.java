package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

/**
 * Unwraps a Result to its value; shared stateless instance.
 */
final class ExtractFunction implements Function {

    private static final ExtractFunction INSTANCE = new ExtractFunction();

    private ExtractFunction() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object obj) {
        // Usually follows IsEnabledPredicate so only present results are unwrapped.
        return ((com.renvivel.perfectlib.Result) obj).getValue();
    }
}
