/*
 * Defers SkuHandler.access$23500 for one captured DownloadTaskCancelable. Each call() runs it on
 * the invoking thread and returns its result or propagates its exception, so nothing happens until
 * a caller or scheduler invokes it.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.concurrent.Callable;

final class SkuCancelableCallable implements Callable
{
    private final DownloadTaskCancelable internalCancelable;

    private SkuCancelableCallable(DownloadTaskCancelable internalCancelable)
    {
        this.internalCancelable = internalCancelable;
    }

    public static Callable of(DownloadTaskCancelable internalCancelable)
    {
        return new SkuCancelableCallable(internalCancelable);
    }

    @Override
    public final Object call() throws Exception
    {
        return SkuHandler.access$23500(internalCancelable);
    }
}
