/*
 * Action with the same shape as SkuAsyncRunnable: it captures a SkuHandler and a
 * DownloadTaskCancelable. Its run passes them to SkuHandler.access$16700 instead of access$13000.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

final class SkuRunnable4 implements io.reactivex.functions.Action {
    private final SkuHandler handler;
    private final DownloadTaskCancelable taskHandle;

    private SkuRunnable4(SkuHandler sh,
                         DownloadTaskCancelable handle) {
        // Both references are stored as given, so a null handle reaches the static call unchanged.
        handler = sh;
        taskHandle = handle;
    }

    public static io.reactivex.functions.Action create(SkuHandler sh,
                                            DownloadTaskCancelable handle) {
        return new SkuRunnable4(sh, handle);
    }

    @Override
    public final void run() throws Exception {
        SkuHandler.access$16700(handler, taskHandle);
    }
}
