/*
 * Defers a SKU download: call() invokes downloadSkus on the captured SkuHandler instance with a
 * DownloadTaskCancelable and a list, and returns its result.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.List;
import java.util.concurrent.Callable;

final class SkuListDownloadCallable implements Callable
{
    private final SkuHandler handler;
    private final DownloadTaskCancelable callback;
    private final List list;

    private SkuListDownloadCallable(final SkuHandler handler, final DownloadTaskCancelable callback, final List list)
    {
        this.handler = handler;
        this.callback = callback;
        this.list = list;
    }

    public static Callable of(final SkuHandler handler, final DownloadTaskCancelable callback, final List list)
    {
        return new SkuListDownloadCallable(handler, callback, list);
    }

    @Override
    public final Object call() throws Exception
    {
        // Unlike most of these adapters, this is an instance call on handler, so a null handler
        // fails here with NullPointerException. The list passed is the reference given at
        // construction, not a snapshot.
        return handler.downloadSkus(callback, list);
    }
}
