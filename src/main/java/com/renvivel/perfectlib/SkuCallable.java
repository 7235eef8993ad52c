/*
 * Callable that returns SkuErrorHandler.markSkuDownloading for a Sku captured at creation,
 * deferring the call until call() runs.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;

import java.util.concurrent.Callable;

final class SkuCallable
implements Callable {
    private final Sku task;

    private SkuCallable(Sku downloadTaskCancelable) {
        this.task = downloadTaskCancelable;
    }

    public static Callable create(Sku downloadTaskCancelable) {
        return new SkuCallable(downloadTaskCancelable);
    }

    /**
     * Each invocation calls markSkuDownloading again, and its result is not cached.
     */
    @Override
    public final Object call() throws Exception {
        return SkuErrorHandler.markSkuDownloading(this.task);
    }
}
