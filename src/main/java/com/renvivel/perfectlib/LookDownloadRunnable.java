/*
 * Runnable that reports one download progress snapshot: when run, it hands the captured
 * ProgressPair to the DownloadCallback through LookHandler.reportDownloadProgress, on whichever
 * thread executes it.
 */
package com.renvivel.perfectlib;

import app.network.Pair2;

final class LookDownloadRunnable implements Runnable {
    private final LookHandler.DownloadCallback callback;
    private final Pair2.ProgressPair result;

    private LookDownloadRunnable(LookHandler.DownloadCallback downloadCallback, Pair2.ProgressPair progressPair) {
        callback = downloadCallback;
        result = progressPair;
    }

    public static Runnable create(LookHandler.DownloadCallback downloadCallback, Pair2.ProgressPair progressPair) {
        return new LookDownloadRunnable(downloadCallback, progressPair);
    }

    @Override
    public final void run() {
        LookHandler.reportDownloadProgress(callback, result);
    }
}
