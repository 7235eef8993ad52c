/*
 * Error Consumer that passes each Throwable, with the SkuHandler and DownloadTaskCancelable
 * captured at create, to SkuHandler.handleSkuError.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

final class SkuErrorConsumer7 implements io.reactivex.functions.Consumer {
    private final SkuHandler handler;
    private final DownloadTaskCancelable request;

    private SkuErrorConsumer7(final SkuHandler handler, final DownloadTaskCancelable request) {
        this.handler = handler;
        this.request = request;
    }

    public static io.reactivex.functions.Consumer create(final SkuHandler handler, final DownloadTaskCancelable request) {
        return new SkuErrorConsumer7(handler, request);
    }

    @Override
    public final void accept(final Object o) throws Exception {
        // The argument order is handler, request, error. A non-Throwable input fails the cast with
        // ClassCastException before handleSkuError runs.
        SkuHandler.handleSkuError(this.handler, this.request, (Throwable) o);
    }
}
