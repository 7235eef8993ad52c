/*
 * Callable that passes the FenneRoInternal instance, a Runnable and a ListenableFuture to
 * FenneRoInternal.applyRunnableWhenDone and returns that call's result.
 */
package com.renvivel.perfectlib;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Callable;

final class ApplyFutureCallable implements Callable {

    private final FenneRoInternal handler;

    private final ListenableFuture future;

    private final Runnable runnable;

    /**
     * Parameters arrive as handler, runnable, future, which differs from the field declaration
     * order; create uses the same order.
     */
    private ApplyFutureCallable(FenneRoInternal handler, Runnable runnable, ListenableFuture future) {
        this.handler = handler;
        this.runnable = runnable;
        this.future = future;
    }

    public static Callable create(FenneRoInternal handler, Runnable runnable, ListenableFuture future) {
        return new ApplyFutureCallable(handler, runnable, future);
    }

    @Override
    public final Object call() throws Exception {
        // Exceptions thrown by applyRunnableWhenDone propagate to whoever invokes call().
        return FenneRoInternal.applyRunnableWhenDone(handler, runnable, future);
    }

}
