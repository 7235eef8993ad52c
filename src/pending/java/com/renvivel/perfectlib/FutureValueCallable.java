package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

/**
 * Defers reading the wrapped c_2 until call(), so the work runs on whichever thread executes this
 * Callable rather than at creation.
 */
final class FutureValueCallable implements Callable {
    private final com.renvivel.thirdparty.com.google.common.util.concurrent.c_2 source;

    private FutureValueCallable(com.renvivel.thirdparty.com.google.common.util.concurrent.c_2 source) {
        this.source = source;
    }

    public static Callable create(com.renvivel.thirdparty.com.google.common.util.concurrent.c_2 source) {
        return new FutureValueCallable(source);
    }

    @Override
    public final Object call() throws Exception {
        // Any exception raised while unwrapping propagates out of call() unchanged.
        return FenneRoInternal.unwrapFuture(this.source);
    }
}
