/*
 * A single shared, stateless RxJava function that unwraps a RequestTask.ResponseWrapper to its
 * getResult() value; input of another type fails with ClassCastException.
 */
package com.renvivel.perfectlib;

import app.network.RequestTask;
import io.reactivex.functions.Function;

final class ResponseBodyMapper implements Function
{
    private static final ResponseBodyMapper INSTANCE = new ResponseBodyMapper();

    private ResponseBodyMapper()
    {
    }

    public static Function getInstance()
    {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object response)
    {
        return ((RequestTask.ResponseWrapper) response).getResult();
    }
}
