/*
 * A Callable that, each time it is called, passes the SettableFuture captured at creation to
 * PerfectLib.cleanUpCacheCompletable and returns whatever that call returns.
 */
package com.renvivel.perfectlib;

import com.google.common.util.concurrent.SettableFuture;

import java.util.concurrent.Callable;

final class FutureResultCallable implements Callable {
    private final SettableFuture future;

    private FutureResultCallable(SettableFuture future) {
        this.future = future;
    }

    public static Callable create(SettableFuture future) {
        return new FutureResultCallable(future);
    }

    @Override
    public final Object call() throws Exception {
        return PerfectLib.cleanUpCacheCompletable(future);
    }
}
