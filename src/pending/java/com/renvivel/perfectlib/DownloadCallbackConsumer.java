package com.renvivel.perfectlib;

/**
 * Adapts a LookHandler.DownloadCallback to Vtos.Consumer. The value it receives is ignored; only
 * the held callback is passed on.
 */
final class DownloadCallbackConsumer implements Vtos.Consumer {
    private final LookHandler.DownloadCallback callback;

    private DownloadCallbackConsumer(LookHandler.DownloadCallback downloadcallback)
    {
        callback = downloadcallback;
    }

    public static Vtos.Consumer create(LookHandler.DownloadCallback downloadcallback)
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
