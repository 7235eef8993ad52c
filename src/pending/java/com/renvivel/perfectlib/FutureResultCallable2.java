package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

/**
 * Wraps a future so it can run as a Callable; calling it blocks until
 * FenneRoInternal.awaitFuture returns.
 */
final class FutureResultCallable2 implements Callable {

    private final com.google.common.util.concurrent.ListenableFutureTask future;

    private FutureResultCallable2(com.google.common.util.concurrent.ListenableFutureTask future) {
        this.future = future;
    }

    public static Callable create(com.google.common.util.concurrent.ListenableFutureTask future) {
        return new FutureResultCallable2(future);
    }

    @Override
    public final Object call() throws Exception {
        return FenneRoInternal.awaitFuture(future);
    }
}
