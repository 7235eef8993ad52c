package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

/**
 * Adapts a LookHandler.DownloadCallback to Consumer. The value it receives is ignored; only
 * the held callback is passed on.
 */
final class DownloadCallbackConsumer implements Consumer {
    private final LookHandler.DownloadCallback callback;

    private DownloadCallbackConsumer(LookHandler.DownloadCallback downloadcallback)
    {
        callback = downloadcallback;
    }

    public static Consumer create(LookHandler.DownloadCallback downloadcallback)
    {
        return new DownloadCallbackConsumer(downloadcallback);
    }

    public final void accept(Object obj)
        throws Exception
    {
        // The consumed object is discarded, so any emitted value triggers the same call.
        LookHandler.onDownloadSuccess(callback);
    }
}
