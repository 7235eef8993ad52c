package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.concurrent.Callable;

/**
 * Callable that defers running the SKU task until call(), so it runs on the caller's scheduler.
 */
final class SkuCallable
implements Callable {
    private final DownloadTaskCancelable task;

    private SkuCallable(DownloadTaskCancelable downloadTaskCancelable) {
        this.task = downloadTaskCancelable;
    }

    public static Callable create(DownloadTaskCancelable downloadTaskCancelable) {
        return new SkuCallable(downloadTaskCancelable);
    }

    @Override
    public final Object call() throws Exception {
        // Exceptions from the task propagate out of call().
        return SkuHandler.runSkuTask(this.task);
    }
}
