/*
 * RxJava Consumer that ignores the emitted item and calls SkuHandler.markDownloadDone with the
 * handler and download session bound at creation.
 */
package com.renvivel.perfectlib;

final class SkuHandlerAcceptor implements io.reactivex.functions.Consumer {

    private final SkuHandler handler;
    private final com.renvivel.perfectlib.internal.DownloadTaskCancelable session;

    private SkuHandlerAcceptor(final SkuHandler handler, final com.renvivel.perfectlib.internal.DownloadTaskCancelable session) {
        this.handler = handler;
        this.session = session;
    }

    public static io.reactivex.functions.Consumer create(final SkuHandler handler, final com.renvivel.perfectlib.internal.DownloadTaskCancelable session) {
        return new SkuHandlerAcceptor(handler, session);
    }

    @Override
    public final void accept(final Object o) throws Exception {
        // The argument o is never read, so any success value of any type triggers the same call.
        SkuHandler.markDownloadDone(handler, session);
    }
}
