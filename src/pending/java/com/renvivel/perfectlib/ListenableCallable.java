/*
 * Defers a PhotoMakeupInternal step: holds an owner, a Runnable and a ListenableFuture, and when
 * called returns PhotoMakeupInternal.access$5900 with them.
 */
package com.renvivel.perfectlib;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Callable;

final class ListenableCallable implements Callable {

    private final PhotoMakeupInternal owner;
    /**
     * This class never runs the Runnable itself; it only hands it to access$5900.
     */
    private final Runnable task;
    private final ListenableFuture future;

    private ListenableCallable(PhotoMakeupInternal owner, Runnable task, ListenableFuture future) {
        this.owner = owner;
        this.task = task;
        this.future = future;
    }

    public static Callable create(PhotoMakeupInternal owner, Runnable task, ListenableFuture future) {
        return new ListenableCallable(owner, task, future);
    }

    @Override
    public final Object call() throws Exception {
        return PhotoMakeupInternal.access$5900(owner, task, future);
    }
}
