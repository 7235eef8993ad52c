/*
 * Shared stateless function that unwraps a RequestTask.ResponseWrapper into its getResult() value;
 * getInstance returns the one INSTANCE each time, and any other input throws ClassCastException.
 */
package com.renvivel.perfectlib;

import app.network.RequestTask;
import io.reactivex.functions.Function;

final class ResponseBodyFunction implements Function {
    private static final ResponseBodyFunction INSTANCE = new ResponseBodyFunction();

    private ResponseBodyFunction()
    {
    }

    public static Function getInstance()
    {
        return INSTANCE;
    }

    public final Object apply(Object obj)
    {
        return ((RequestTask.ResponseWrapper) obj).getResult();
    }
}
