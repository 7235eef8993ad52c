/*
 * Stateless RxJava Function that maps an update error to whatever
 * CacheStrategyContentUpdater.onUpdateError returns. get() hands out one shared instance.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class CacheErrorFunction implements Function
{
    private static final CacheErrorFunction INSTANCE = new CacheErrorFunction();

    private CacheErrorFunction()
    {
    }

    public static Function get()
    {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object throwable) throws Exception
    {
        return CacheStrategyContentUpdater.onUpdateError((Throwable) throwable);
    }
}
