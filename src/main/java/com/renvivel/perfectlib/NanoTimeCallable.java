/*
 * Shared Callable that returns System.nanoTime() boxed as a Long on each call; the reading is only
 * meaningful as a difference between two calls.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class NanoTimeCallable
implements Callable
{

    private static final NanoTimeCallable instance = new NanoTimeCallable();

    private NanoTimeCallable()
    {
    }

    public static Callable getInstance()
    {
        return instance;
    }

    @Override
    public final Object call()
    {
        return Long.valueOf(System.nanoTime());
    }
}
