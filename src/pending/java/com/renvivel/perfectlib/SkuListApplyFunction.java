/*
 * Maps each emitted List batch to SkuHandler.processSkuBatch, passing along the cancel handle, the
 * shared counters, the total, the progress listener and the step captured at creation. Because the
 * two AtomicIntegers are held by reference, every instance built with them, and any
 * SkuProgressRunnable given the same objects, works on one common pair of counts.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

final class SkuListApplyFunction implements Function {
    private final DownloadTaskCancelable cancelable;
    /**
     * An AtomicInteger can be updated from several threads without lost increments, which matters
     * if batches run concurrently.
     */
    private final AtomicInteger processedCount;
    private final int total;
    private final app.network.ProgressListener query;
    private final AtomicInteger progressCount;
    /**
     * The step is passed unchanged, together with total, to the handler on every batch.
     */
    private final double step;

    private SkuListApplyFunction(DownloadTaskCancelable cancelable, AtomicInteger processedCount,
                                 int total, app.network.ProgressListener query, AtomicInteger progressCount, double step) {
        this.cancelable = cancelable;
        this.processedCount = processedCount;
        this.total = total;
        this.query = query;
        this.progressCount = progressCount;
        this.step = step;
    }

    public static Function create(DownloadTaskCancelable cancelable, AtomicInteger processedCount,
                                  int total, app.network.ProgressListener query, AtomicInteger progressCount, double step) {
        return new SkuListApplyFunction(cancelable, processedCount, total, query, progressCount, step);
    }

    @Override
    public Object apply(Object o) throws Exception {
        return SkuHandler.processSkuBatch(cancelable, processedCount, total, query, progressCount, step, (List) o);
    }
}
