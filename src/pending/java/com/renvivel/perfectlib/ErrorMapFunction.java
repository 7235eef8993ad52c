/*
 * An RxJava error-mapping function that passes each Throwable to
 * SkuHandler.mapExceptionsIfNotSkuRelated and returns that method's result.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class ErrorMapFunction implements Function {

    private final SkuDownloader.DownloadTask task;

    /**
     * Invoke SkuHandler.mapExceptionsIfNotSkuRelated()
     */
    @Override
    public final Object apply(Object p1) throws Exception {
        return SkuHandler.mapExceptionsIfNotSkuRelated((Throwable) p1);
    }

    private ErrorMapFunction(SkuDownloader.DownloadTask task) {
        this.task = task;
    }

    public static Function create(SkuDownloader.DownloadTask task) {
        return new ErrorMapFunction(task);
    }
}
