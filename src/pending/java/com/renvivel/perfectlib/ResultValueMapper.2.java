package com.renvivel.perfectlib;

import com.renvivel.thirdparty.io.reactivex.functions.Function;

/**
 * Singleton unwrapper that turns an ObjectDescriber.Result into its payload value.
 */
final class ResultValueMapper implements Function {
    private static final ResultValueMapper INSTANCE = new ResultValueMapper();

    private ResultValueMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        // No success check happens here. Pair it with a filter such as ValidityPredicate when only
        // successful results should pass.
        return ((ObjectDescriber.Result) o).getValue();
    }
}
