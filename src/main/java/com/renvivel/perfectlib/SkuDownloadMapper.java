/*
 * An RxJava Function that takes each emitted List and passes it as one batch to
 * SkuHandler.downloadSkuBatch. The handler, cancelable task, counter, progress listener, weight
 * and failure counter fixed at creation go along with it. Both AtomicIntegers are stored by
 * reference, so every mapper created with the same instances works on the same counts across
 * batches.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

final class SkuDownloadMapper implements Function {

    private final SkuHandler handler;
    private final com.renvivel.perfectlib.internal.DownloadTaskCancelable client;
    private final AtomicInteger counter;
    private final app.network.ProgressListener options;
    /**
     * Passed through unchanged with every batch; this class does no arithmetic on it.
     */
    private final double weight;
    private final AtomicInteger failureCount;

    private SkuDownloadMapper(SkuHandler handler, com.renvivel.perfectlib.internal.DownloadTaskCancelable task, AtomicInteger counter, app.network.ProgressListener options, double weight, AtomicInteger failureCount) {
        this.handler = handler;
        this.client = task;
        this.counter = counter;
        this.options = options;
        this.weight = weight;
        this.failureCount = failureCount;
    }

    public static Function create(SkuHandler handler, com.renvivel.perfectlib.internal.DownloadTaskCancelable task, AtomicInteger counter, app.network.ProgressListener options, double weight, AtomicInteger failureCount) {
        return new SkuDownloadMapper(handler, task, counter, options, weight, failureCount);
    }

    @Override
    public final Object apply(Object o) throws Exception {
        // An item that is not a List fails the cast with ClassCastException before
        // downloadSkuBatch is reached.
        return SkuHandler.downloadSkuBatch(handler, client, counter, options, weight, failureCount, (List) o);
    }
}
