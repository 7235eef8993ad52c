/*
 * Stateless RxJava mapping step that unwraps a Future into its value through
 * FutureCallbacks.getUnchecked. create hands out the single shared instance.
 */
package com.renvivel.perfectlib;

import app.futures.FutureCallbacks;

import io.reactivex.functions.Function;

import java.util.concurrent.Future;

final class FutureResultFunction2 implements Function
{
    private static final FutureResultFunction2 instance = new FutureResultFunction2();

    private FutureResultFunction2()
    {
    }

    public static Function create()
    {
        return instance;
    }

    @Override
    public final Object apply(final Object input)
    {
        return FutureCallbacks.getUnchecked((Future)input);
    }
}
