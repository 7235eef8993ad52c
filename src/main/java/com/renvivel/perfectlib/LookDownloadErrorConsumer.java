/*
 * RxJava error consumer bound to one LookInfo and its DownloadCallback. Each error is handed,
 * together with both, to LookHandler.onDownloadError.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class LookDownloadErrorConsumer implements Consumer {
    private final LookInfo info;
    private final LookHandler.DownloadCallback callback;

    private LookDownloadErrorConsumer(final LookInfo info, final LookHandler.DownloadCallback callback) {
        this.info = info;
        this.callback = callback;
    }

    public static Consumer create(final LookInfo info, final LookHandler.DownloadCallback callback) {
        return new LookDownloadErrorConsumer(info, callback);
    }

    @Override
    public final void accept(final Object obj) throws Exception {
        // The emitted object is cast to Throwable, so this consumer fits only an error path.
        LookHandler.onDownloadError(info, callback, (Throwable) obj);
    }
}
