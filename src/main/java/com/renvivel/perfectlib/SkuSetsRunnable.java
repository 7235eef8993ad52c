/*
 * Runnable whose run() calls SkuHandler.notifySkuSetsDownloaded with the DownloadSkuSetsCallback
 * captured at creation. It carries no result data, only the callback to notify.
 */
package com.renvivel.perfectlib;

final class SkuSetsRunnable implements Runnable {

    private final SkuHandler.DownloadSkuSetsCallback callback;

    private SkuSetsRunnable(SkuHandler.DownloadSkuSetsCallback argCallback) {
        callback = argCallback;
    }

    public static Runnable create(SkuHandler.DownloadSkuSetsCallback argCallback) {
        return new SkuSetsRunnable(argCallback);
    }

    @Override
    public final void run() {
        SkuHandler.notifySkuSetsDownloaded(callback);
    }
}
