/*
 * Callable that, when invoked, runs LookHandler.clearAllIfNeeded with the cancelable captured at
 * creation and returns its result, so the work happens on the thread that calls it.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.concurrent.Callable;

final class LookDataCallable implements Callable {

    private final DownloadTaskCancelable cancelable;

    @Override
    public final Object call() throws Exception {
        return LookHandler.clearAllIfNeeded(cancelable);
    }

    private LookDataCallable(final DownloadTaskCancelable cancelable) {
        this.cancelable = cancelable;
    }

    public static Callable create(final DownloadTaskCancelable cancelable) {
        return new LookDataCallable(cancelable);
    }
}
