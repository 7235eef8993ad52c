package com.renvivel.perfectlib;

import com.renvivel.perfectlib.NetworkTasks.SkuQuery;
import com.renvivel.perfectlib.VtoApplier.DownloadAndApplyCallback;

/**
 * Forwards download progress from the sku query to the download callback.
 */
final class VtoDownloadProgressListener implements SkuQuery {
    private final DownloadAndApplyCallback callback;

        private VtoDownloadProgressListener(DownloadAndApplyCallback downloadAndApplyCallback) {
                this.callback = downloadAndApplyCallback;
        }

        public static SkuQuery create(DownloadAndApplyCallback downloadAndApplyCallback) {
                return new VtoDownloadProgressListener(downloadAndApplyCallback);
        }

    @Override
    public final void onProgress(final double progress) {
        // The progress value is passed through without scaling or clamping.
        this.callback.downloadProgress(progress);
    }
}
