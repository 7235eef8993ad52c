/*
 * Shared stateless Function that turns a Throwable into the value returned by PerfectLib.mapError.
 * get() always returns the same single instance, so it can be reused across streams.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class ErrorMapFunction3 implements Function
{
    private static final ErrorMapFunction3 INSTANCE = new ErrorMapFunction3();

    private ErrorMapFunction3()
    {
    }

    public static Function get()
    {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object throwable) throws Exception
    {
        return PerfectLib.mapError((Throwable) throwable);
    }
}
