/*
 * Shared stateless Function that turns a Throwable into whatever
 * InternalErrorRetriever.errorSingle returns, for use in the error-mapping steps of a reactive
 * chain.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.InternalErrorRetriever;
import io.reactivex.functions.Function;

final class ErrorWrapFunction implements Function {
    private static final ErrorWrapFunction INSTANCE = new ErrorWrapFunction();

    private ErrorWrapFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        // The input must be a Throwable; any other type fails with ClassCastException.
        return InternalErrorRetriever.errorSingle((Throwable) o);
    }
}
