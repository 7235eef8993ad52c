package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

/**
 * Blocks in call() until PhotoMakeupInternal.awaitResult returns for the captured future.
 */
final class FutureCallable implements Callable {

    private final com.renvivel.thirdparty.com.google.common.util.concurrent.c_2 future;

    private FutureCallable(com.renvivel.thirdparty.com.google.common.util.concurrent.c_2 future) {
        this.future = future;
    }

    public static Callable create(com.renvivel.thirdparty.com.google.common.util.concurrent.c_2 future) {
        return new FutureCallable(future);
    }

    @Override
    public final Object call() throws Exception {
        return PhotoMakeupInternal.awaitResult(future);
    }
}
