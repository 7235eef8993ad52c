/*
 * Shared, stateless RxJava Function that turns a network response wrapper into the result of
 * NailLookHandler.downloadLooks.
 */
package com.renvivel.perfectlib;

import app.network.RequestTask;

import io.reactivex.functions.Function;

final class NailLookFunction implements Function
{
    private static final NailLookFunction INSTANCE = new NailLookFunction();

    private NailLookFunction() {}

    public static Function instance()
    {
        return INSTANCE;
    }

    /**
     * Exceptions from downloadLooks propagate out of apply to the stream.
     */
    @Override
    public final Object apply(final Object response) throws Exception
    {
        return NailLookHandler.downloadLooks((RequestTask.ResponseWrapper)response);
    }
}
