/*
 * Shared stateless Function that turns an error into a result value through
 * ContentPreloader.errorToResult; its input must be a Throwable.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class ThrowableToResultFunction implements Function {

    private static final Function INSTANCE = new ThrowableToResultFunction();

    private ThrowableToResultFunction() {
    }

    public static Function getInstance() {
        return ThrowableToResultFunction.INSTANCE;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return ContentPreloader.errorToResult((Throwable) obj);
    }
}
