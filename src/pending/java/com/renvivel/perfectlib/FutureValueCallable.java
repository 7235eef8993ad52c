/*
 * Callable wrapping a Guava ListenableFutureTask. call hands the task to
 * FenneRoInternal.unwrapFuture and returns what that yields, so the task's value is fetched on
 * whichever thread runs this callable.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class FutureValueCallable implements Callable {
    private final com.google.common.util.concurrent.ListenableFutureTask source;

    private FutureValueCallable(com.google.common.util.concurrent.ListenableFutureTask source) {
        this.source = source;
    }

    public static Callable create(com.google.common.util.concurrent.ListenableFutureTask source) {
        return new FutureValueCallable(source);
    }

    @Override
    public final Object call() throws Exception {
        return FenneRoInternal.unwrapFuture(this.source);
    }
}
