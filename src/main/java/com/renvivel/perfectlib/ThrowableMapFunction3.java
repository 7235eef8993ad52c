/*
 * Stateless RxJava mapping step that converts each Throwable through PerfectLib.mapError and emits
 * the result. create returns the single shared instance.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class ThrowableMapFunction3 implements Function
{
    private static final ThrowableMapFunction3 instance = new ThrowableMapFunction3();

    private ThrowableMapFunction3()
    {
    }

    public static Function create()
    {
        return instance;
    }

    @Override
    public final Object apply(final Object ex) throws Exception
    {
        return PerfectLib.mapError((Throwable)ex);
    }
}
