/*
 * Callable that defers SDK start-up. It stores a Configuration and a
 * PerfectLib.InitialCallbackHolder, and only when call() runs does it invoke PerfectLib.initSdk
 * with them and return the result.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class PerfectLibCallable5
implements Callable
{

    private final Configuration configuration;
    private final PerfectLib.InitialCallbackHolder callback;

    private PerfectLibCallable5(Configuration configuration, PerfectLib.InitialCallbackHolder initialCallbackHolder)
    {
        this.configuration = configuration;
        this.callback = initialCallbackHolder;
    }

    public static Callable create(Configuration configuration, PerfectLib.InitialCallbackHolder initialCallbackHolder)
    {
        return new PerfectLibCallable5(configuration, initialCallbackHolder);
    }

    @Override
    public final Object call()
    throws Exception
    {
        // Any exception thrown by initSdk passes straight out of call() to whoever runs it.
        return PerfectLib.initSdk(this.configuration, this.callback);
    }
}
