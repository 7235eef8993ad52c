/*
 * Defers SkuHandler.access$23000 for one captured pair: a DownloadTaskCancelable and a
 * SkuDownloader.DownloadTask. Each call() passes both on the invoking thread and returns the
 * result or propagates the exception. Nothing runs at construction, so the work happens only when
 * a caller or scheduler invokes call(), and each invocation repeats it with the same pair.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.concurrent.Callable;

final class SkuTaskCallable implements Callable
{
    private final DownloadTaskCancelable internalCancelable;
    private final SkuDownloader.DownloadTask skuRequest;

    private SkuTaskCallable(
            DownloadTaskCancelable internalCancelable,
            SkuDownloader.DownloadTask skuRequest
    )
    {
        this.internalCancelable = internalCancelable;
        this.skuRequest = skuRequest;
    }

    public static Callable of(
            DownloadTaskCancelable internalCancelable,
            SkuDownloader.DownloadTask skuRequest
    )
    {
        return new SkuTaskCallable(
                internalCancelable,
                skuRequest
        );
    }

    @Override
    public final Object call() throws Exception
    {
        return SkuHandler.access$23000(internalCancelable, skuRequest);
    }
}
