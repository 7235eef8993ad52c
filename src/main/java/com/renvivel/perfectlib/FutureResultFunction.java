/*
 * Singleton Function that unwraps a Future by calling FutureCallbacks.getUnchecked on it, so a
 * stream of Futures becomes a stream of their results. get() returns the one shared instance,
 * which has no fields.
 */
package com.renvivel.perfectlib;

import app.futures.FutureCallbacks;

import io.reactivex.functions.Function;

import java.util.concurrent.Future;

final class FutureResultFunction implements Function
{
    private static final FutureResultFunction INSTANCE = new FutureResultFunction();

    private FutureResultFunction()
    {
    }

    public static Function get()
    {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object future)
    {
        return FutureCallbacks.getUnchecked((Future) future);
    }
}
