/*
 * Lets code that takes a Callable get its value from a Guava ListenableFutureTask fixed at
 * creation, through PhotoMakeupInternal.awaitFuture.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

/**
 * Callable that blocks in PhotoMakeupInternal.awaitFuture on the captured future when called.
 */
final class FutureCallable2
implements Callable
{

    private final com.google.common.util.concurrent.ListenableFutureTask future;

    private FutureCallable2(com.google.common.util.concurrent.ListenableFutureTask future)
    {
        this.future = future;
    }

    public static Callable create(com.google.common.util.concurrent.ListenableFutureTask future)
    {
        return new FutureCallable2(future);
    }

    @Override
    public final Object call()
    throws Exception
    {
        // Exceptions thrown by awaitFuture pass straight out, since call declares throws
        // Exception.
        return PhotoMakeupInternal.awaitFuture(this.future);
    }
}
