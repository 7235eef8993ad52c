/*
 * Runnable that carries an error and a download callback and passes both to
 * PhotoMakeupInternal.notifyDownloadError.
 */
package com.renvivel.perfectlib;

final class DownloadErrorRunnable implements Runnable {

    private final Throwable error;

    private final VtoApplier.DownloadAndApplyCallback callback;

    private DownloadErrorRunnable(Throwable th, VtoApplier.DownloadAndApplyCallback downloadAndApplyCallback) {
        this.error = th;
        this.callback = downloadAndApplyCallback;
    }

    public static Runnable create(Throwable th, VtoApplier.DownloadAndApplyCallback downloadAndApplyCallback) {
        return new DownloadErrorRunnable(th, downloadAndApplyCallback);
    }

    @Override
    public final void run() {
        // The error is captured at creation, so every run reports the same Throwable on the thread
        // that executes it.
        PhotoMakeupInternal.notifyDownloadError(this.error, this.callback);
    }
}
