/*
 * Adapts a VtoApplier.DownloadAndApplyCallback to the ProgressListener interface: each progress
 * value received is forwarded unchanged to downloadProgress, so the callback sees exactly the
 * range and frequency the reporter produces.
 */
package com.renvivel.perfectlib;

import app.network.ProgressListener;
import com.renvivel.perfectlib.VtoApplier.DownloadAndApplyCallback;

final class VtoDownloadProgressListener implements ProgressListener {
    private final DownloadAndApplyCallback callback;

        private VtoDownloadProgressListener(DownloadAndApplyCallback downloadAndApplyCallback) {
                this.callback = downloadAndApplyCallback;
        }

        public static ProgressListener create(DownloadAndApplyCallback downloadAndApplyCallback) {
                return new VtoDownloadProgressListener(downloadAndApplyCallback);
        }

    @Override
    public final void onProgress(final double progress) {
        this.callback.downloadProgress(progress);
    }
}
