/*
 * Shared, stateless RxJava Function that converts an error into the value PerfectLib.mapError
 * produces for it; input that is not a Throwable fails the cast.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class ThrowableMapFunction2 implements Function
{
    private static final ThrowableMapFunction2 INSTANCE = new ThrowableMapFunction2();

    private ThrowableMapFunction2() {}

    public static Function instance()
    {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object error) throws Exception
    {
        return PerfectLib.mapError((Throwable)error);
    }
}
