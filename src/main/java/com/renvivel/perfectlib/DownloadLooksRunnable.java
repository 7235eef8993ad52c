/*
 * Runnable that passes a look-download callback and the look count to
 * LookHandler.reportInitialProgress.
 */
package com.renvivel.perfectlib;

final class DownloadLooksRunnable implements Runnable {

    private final LookHandler.DownloadLooksCallback callback;
    private final int count;

    private DownloadLooksRunnable(LookHandler.DownloadLooksCallback downloadlookscallback, int i) {
        callback = downloadlookscallback;
        count = i;
    }

    public static Runnable create(LookHandler.DownloadLooksCallback downloadlookscallback, int i) {
        return new DownloadLooksRunnable(downloadlookscallback, i);
    }

    @Override
    public final void run() {
        // The count was fixed at creation, so later changes to the batch do not reach this report.
        LookHandler.reportInitialProgress(callback, count);
    }
}
