/*
 * Shared, stateless Callable that calls PerfectLib.createInstance each time call() runs; whether
 * that yields a new object is up to createInstance.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class PerfectLibSingletonCallable implements Callable
{
    private static final PerfectLibSingletonCallable INSTANCE = new PerfectLibSingletonCallable();

    private PerfectLibSingletonCallable() {}

    public static Callable instance()
    {
        return INSTANCE;
    }

    @Override
    public final Object call() throws Exception
    {
        return PerfectLib.createInstance();
    }
}
