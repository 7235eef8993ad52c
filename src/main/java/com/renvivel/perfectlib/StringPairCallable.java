/*
 * Defers ProductMappingUtility.access$4800 with two strings and a flag captured at creation. The
 * call happens only when call is invoked, and its return value or exception passes straight
 * through.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class StringPairCallable implements Callable
{
    private final String first;
    private final String second;
    private final boolean flag;

    private StringPairCallable(final String first, final String second, final boolean flag)
    {
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    public static Callable create(final String first, final String second, final boolean flag)
    {
        return new StringPairCallable(first, second, flag);
    }

    @Override
    public final Object call() throws Exception
    {
        // Arguments go in the order first, second, flag, the same order create receives them.
        return ProductMappingUtility.access$4800(first, second, flag);
    }
}
