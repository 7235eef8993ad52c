package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

/**
 * Callable that blocks in PhotoMakeupInternal.awaitFuture on the captured future when called.
 */
final class FutureCallable2
implements Callable
{

    private final com.renvivel.thirdparty.com.google.common.util.concurrent.c_2 future;

    private FutureCallable2(com.renvivel.thirdparty.com.google.common.util.concurrent.c_2 future)
    {
        this.future = future;
    }

    public static Callable create(com.renvivel.thirdparty.com.google.common.util.concurrent.c_2 future)
    {
        return new FutureCallable2(future);
    }

    @Override
    public final Object call()
    throws Exception
    {
        return PhotoMakeupInternal.awaitFuture(this.future);
    }
}
