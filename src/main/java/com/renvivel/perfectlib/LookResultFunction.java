/*
 * Stateless shared Function that converts a network response wrapper into whatever
 * LookHandler.processLookListResponse returns. It has no fields, and get() always yields the same
 * instance.
 */
package com.renvivel.perfectlib;

import app.network.RequestTask;

import io.reactivex.functions.Function;

final class LookResultFunction implements Function
{
    private static final LookResultFunction INSTANCE = new LookResultFunction();

    private LookResultFunction()
    {
    }

    public static Function get()
    {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object wrapper) throws Exception
    {
        // Input must be a RequestTask.ResponseWrapper; the cast fails on anything else.
        return LookHandler.processLookListResponse((RequestTask.ResponseWrapper) wrapper);
    }
}
