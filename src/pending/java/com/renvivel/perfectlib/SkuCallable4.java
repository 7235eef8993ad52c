/*
 * Callable that holds a DownloadTaskCancelable and a SkuDataForProtocol.DownloadTask and, when
 * called, returns SkuHandler.access$24500 for them. The cancelable is passed first, ahead of the
 * task.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.concurrent.Callable;

final class SkuCallable4 implements Callable {
    private final DownloadTaskCancelable taskHandle;
    private final SkuDataForProtocol.DownloadTask query;

    private SkuCallable4(DownloadTaskCancelable handle, SkuDataForProtocol.DownloadTask req) {
        super();
        taskHandle = handle;
        query = req;
    }

    public static Callable create(DownloadTaskCancelable handle, SkuDataForProtocol.DownloadTask req) {
        return new SkuCallable4(handle, req);
    }

    @Override
    public final Object call() throws Exception {
        return SkuHandler.access$24500(taskHandle, query);
    }
}
