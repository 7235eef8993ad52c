/*
 * Defers one SKU refresh step. It bundles a refresh target, a cancelable download task, success
 * and failure counters, a double value and a progress listener, and on call() it returns
 * SkuHandler.access$21300 with them in that order.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

final class SkuTaskCallable2 implements Callable {

    private final SkuRefresher.Batch.RefreshTarget task;
    private final DownloadTaskCancelable owner;
    /**
     * The AtomicInteger counters are held by reference, so callables built with the same pair of
     * counters add to one shared total that their creator can read.
     */
    private final AtomicInteger successCount;
    private final AtomicInteger failureCount;
    /**
     * Only passed through; its unit and meaning are set inside access$21300.
     */
    private final double delay;
    private final app.network.ProgressListener callback;

    private SkuTaskCallable2(
            SkuRefresher.Batch.RefreshTarget task,
            DownloadTaskCancelable owner,
            AtomicInteger successCount,
            AtomicInteger failureCount,
            double delay,
            app.network.ProgressListener callback) {
        this.task = task;
        this.owner = owner;
        this.successCount = successCount;
        this.failureCount = failureCount;
        this.delay = delay;
        this.callback = callback;
    }

    public static Callable create(
            SkuRefresher.Batch.RefreshTarget task,
            DownloadTaskCancelable owner,
            AtomicInteger successCount,
            AtomicInteger failureCount,
            double delay,
            app.network.ProgressListener callback) {
        return new SkuTaskCallable2(
                task,
                owner,
                successCount,
                failureCount,
                delay,
                callback);
    }

    @Override
    public final Object call() throws Exception {
        return SkuHandler.access$21300(
                task,
                owner,
                successCount,
                failureCount,
                delay,
                callback);
    }
}
