/*
 * Adapts a Guava ListenableFutureTask to the Callable interface, so the wait on the task begins
 * only when call() runs, not at creation.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

/**
 * Blocks in call() until PhotoMakeupInternal.awaitResult returns for the captured future.
 */
final class FutureCallable implements Callable {

    private final com.google.common.util.concurrent.ListenableFutureTask future;

    private FutureCallable(com.google.common.util.concurrent.ListenableFutureTask future) {
        this.future = future;
    }

    public static Callable create(com.google.common.util.concurrent.ListenableFutureTask future) {
        return new FutureCallable(future);
    }

    @Override
    public final Object call() throws Exception {
        // Blocks whatever thread invokes call(), and any exception from awaitResult goes straight
        // to that caller.
        return PhotoMakeupInternal.awaitResult(future);
    }
}
