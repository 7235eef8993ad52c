/*
 * Adapts the network layer's ProgressListener callback to BackgroundDownloader by passing each
 * progress value to updateDownloadProgress.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import app.network.ProgressListener;

final class DownloadProgressListener implements ProgressListener {
    public static ProgressListener create(final BackgroundDownloader downloader) {
        return new DownloadProgressListener(downloader);
    }

    private final BackgroundDownloader downloader;

    private DownloadProgressListener(final BackgroundDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onProgress(final double progress) {
        // No scaling or range check happens here; the value is passed on exactly as it was
        // received.
        downloader.updateDownloadProgress(progress);
    }
}
