package com.renvivel.perfectlib;

import network.DownloadTask;

/**
 * Defers a look download notification carrying a progress pair captured at creation.
 */
final class LookDownloadRunnable implements Runnable {
    private final LookHandler.DownloadCallback callback;
    private final DownloadTask.Progress result;

    private LookDownloadRunnable(LookHandler.DownloadCallback downloadCallback, DownloadTask.Progress progressPair) {
        callback = downloadCallback;
        result = progressPair;
    }

    public static Runnable create(LookHandler.DownloadCallback downloadCallback, DownloadTask.Progress progressPair) {
        return new LookDownloadRunnable(downloadCallback, progressPair);
    }

    @Override
    public final void run() {
        // Reports the captured progress pair, not the state of the download at the time run()
        // executes.
        LookHandler.reportDownloadProgress(callback, result);
    }
}
