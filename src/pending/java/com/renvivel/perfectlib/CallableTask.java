/*
 * Callable wrapper that holds one Guava ListenableFutureTask. When called, it returns whatever
 * PhotoMakeupInternal.access$8100 produces for that task, so the task can be passed where a
 * Callable is expected.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class CallableTask implements Callable {
    private final com.google.common.util.concurrent.ListenableFutureTask future;

    private CallableTask(com.google.common.util.concurrent.ListenableFutureTask future) {
        this.future = future;
    }

    public static Callable create(com.google.common.util.concurrent.ListenableFutureTask future) {
        return new CallableTask(future);
    }

    @Override
    public final Object call() throws Exception {
        return PhotoMakeupInternal.access$8100(this.future);
    }
}
