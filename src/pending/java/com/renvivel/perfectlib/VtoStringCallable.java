/*
 * Callable that defers PhotoMakeupInternal.resolveValue for one captured string and returns its
 * result, so the lookup runs only when an executor or Rx source calls it.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class VtoStringCallable implements Callable
{
    private final String m_value;

    private VtoStringCallable(final String value)
    {
        m_value = value;
    }

    public static Callable create(final String value)
    {
        return new VtoStringCallable(value);
    }

    @Override
    public final Object call() throws Exception
    {
        return PhotoMakeupInternal.resolveValue(m_value);
    }
}
