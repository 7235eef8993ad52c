/*
 * Runnable that, when run, passes the DownloadSkuSetsCallback captured at creation to
 * SkuHandler.notifySkuSetsDownloaded, so the notification happens on whichever thread runs it.
 */
package com.renvivel.perfectlib;

final class SkuSetsCallbackRunner implements Runnable {

    private final SkuHandler.DownloadSkuSetsCallback callback;

    private SkuSetsCallbackRunner(final SkuHandler.DownloadSkuSetsCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(final SkuHandler.DownloadSkuSetsCallback callback) {
        return new SkuSetsCallbackRunner(callback);
    }

    @Override
    public final void run() {
        SkuHandler.notifySkuSetsDownloaded(callback);
    }
}
