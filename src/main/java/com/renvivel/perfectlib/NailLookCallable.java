/*
 * Defers NailLookHandler.clearAllIfNeeded for one captured DownloadTaskCancelable. Each call()
 * runs it on the invoking thread and returns its result or propagates its exception, so nothing
 * happens until a caller or scheduler invokes it.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.concurrent.Callable;

final class NailLookCallable implements Callable
{
    private final DownloadTaskCancelable internalCancelable;

    private NailLookCallable(DownloadTaskCancelable internalCancelable)
    {
        this.internalCancelable = internalCancelable;
    }

    public static Callable of(DownloadTaskCancelable internalCancelable)
    {
        return new NailLookCallable(internalCancelable);
    }

    @Override
    public final Object call() throws Exception
    {
        return NailLookHandler.clearAllIfNeeded(internalCancelable);
    }
}
