/*
 * Provides an RxJava mapping function that casts each input to String and returns whatever
 * SkuHandler.access$16500 yields for it.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

/**
 * Stateless, so one shared instance serves all uses.
 */
final class SkuIdMapper3 implements Function
{
    private static final SkuIdMapper3 INSTANCE = new SkuIdMapper3();

    private SkuIdMapper3()
    {
        // singleton
    }

    public static Function getInstance()
    {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object obj)
        throws Exception
    {
        // A non-String input fails the cast with ClassCastException.
        return SkuHandler.access$16500((String)obj);
    }
}
