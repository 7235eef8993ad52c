/*
 * Action that calls SkuHandler.finishSkuRequest with the handler and DownloadTaskCancelable
 * captured at create. It receives no value, so it fits a completion or termination hook.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

final class SkuRunnable3 implements io.reactivex.functions.Action {
    private final SkuHandler handler;
    private final DownloadTaskCancelable request;

    private SkuRunnable3(final SkuHandler handler, final DownloadTaskCancelable request) {
        this.handler = handler;
        this.request = request;
    }

    public static io.reactivex.functions.Action create(final SkuHandler handler, final DownloadTaskCancelable request) {
        return new SkuRunnable3(handler, request);
    }

    @Override
    public final void run() throws Exception {
        // Exceptions from finishSkuRequest propagate, since run declares throws Exception.
        SkuHandler.finishSkuRequest(this.handler, this.request);
    }
}
