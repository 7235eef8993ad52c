/*
 * Bridges network progress reports to a download-and-apply callback by passing each onProgress
 * value straight to callback.downloadProgress.
 */
package com.renvivel.perfectlib;

final class DownloadProgressListener3 implements app.network.ProgressListener {

    private final VtoApplier.DownloadAndApplyCallback callback;

    private DownloadProgressListener3(VtoApplier.DownloadAndApplyCallback callback) {
        this.callback = callback;
    }

    public static app.network.ProgressListener create(VtoApplier.DownloadAndApplyCallback callback) {
        return new DownloadProgressListener3(callback);
    }

    @Override
    public final void onProgress(double actual) {
        // The value is forwarded as it is, with no scaling or range check, so the callback sees
        // the listener's own units.
        callback.downloadProgress(actual);
    }
}
