/*
 * RxJava Action that holds a SkuHandler and a DownloadTaskCancelable and, when run, passes both to
 * SkuHandler.access$13000. Action.run takes no argument, so the handle must be captured at
 * creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

final class SkuAsyncRunnable implements io.reactivex.functions.Action {
    private final SkuHandler handler;
    private final DownloadTaskCancelable taskHandle;

    private SkuAsyncRunnable(SkuHandler sh, DownloadTaskCancelable handle) {
        handler = sh;
        taskHandle = handle;
    }

    public static io.reactivex.functions.Action create(SkuHandler sh, DownloadTaskCancelable handle) {
        return new SkuAsyncRunnable(sh, handle);
    }

    @Override
    public final void run() throws Exception {
        SkuHandler.access$13000(handler, taskHandle);
    }
}
