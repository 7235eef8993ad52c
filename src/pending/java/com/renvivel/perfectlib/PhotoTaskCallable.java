/*
 * Wraps a Guava ListenableFutureTask in a plain Callable whose call() returns
 * PhotoMakeupInternal.runTask(future). The task can then be submitted wherever a Callable is
 * expected, and each call passes the same future.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class PhotoTaskCallable implements Callable
{
    private final com.google.common.util.concurrent.ListenableFutureTask future;

    private PhotoTaskCallable(final com.google.common.util.concurrent.ListenableFutureTask future)
    {
        this.future = future;
    }

    public static Callable of(final com.google.common.util.concurrent.ListenableFutureTask future)
    {
        return new PhotoTaskCallable(future);
    }

    @Override
    public final Object call() throws Exception
    {
        return PhotoMakeupInternal.runTask(future);
    }
}
