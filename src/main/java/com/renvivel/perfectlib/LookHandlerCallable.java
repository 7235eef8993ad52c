/*
 * Stateless Callable that defers LookHandler.checkNeedToUpdateInternal until call is invoked and
 * returns its result. create returns one shared instance.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class LookHandlerCallable implements Callable
{
    private static final LookHandlerCallable instance = new LookHandlerCallable();

    private LookHandlerCallable()
    {
    }

    public static Callable create()
    {
        return instance;
    }

    @Override
    public final Object call() throws Exception
    {
        return LookHandler.checkNeedToUpdateInternal();
    }
}
