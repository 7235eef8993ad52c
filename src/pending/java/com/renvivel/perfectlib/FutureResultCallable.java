package com.renvivel.perfectlib;

import com.renvivel.thirdparty.com.google.common.util.concurrent.d_2;

import java.util.concurrent.Callable;

/**
 * Wraps a blocking wait on the future so it can be scheduled as a Callable off the calling thread.
 */
final class FutureResultCallable implements Callable {
    private final d_2 future;

    private FutureResultCallable(d_2 future) {
        this.future = future;
    }

    public static Callable create(d_2 future) {
        return new FutureResultCallable(future);
    }

    @Override
    public final Object call() throws Exception {
        return PerfectLib.awaitFuture(future);
    }
}
