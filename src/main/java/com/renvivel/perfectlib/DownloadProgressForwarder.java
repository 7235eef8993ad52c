/*
 * Adapts a NailVtoApplier.DownloadAndApplyCallback to the ProgressListener interface, so network
 * download progress reaches the callback's downloadProgress method.
 */
package com.renvivel.perfectlib;

import app.network.ProgressListener;

final class DownloadProgressForwarder implements ProgressListener {
    private final NailVtoApplier.DownloadAndApplyCallback callback;

    private DownloadProgressForwarder(NailVtoApplier.DownloadAndApplyCallback downloadAndApplyCallback) {
        callback = downloadAndApplyCallback;
    }

    public static ProgressListener create(NailVtoApplier.DownloadAndApplyCallback downloadAndApplyCallback) {
        return new DownloadProgressForwarder(downloadAndApplyCallback);
    }

    /**
     * Passes the progress value through unchanged, with no scaling, clamping or thread switch.
     */
    @Override
    public final void onProgress(double d) {
        callback.downloadProgress(d);
    }
}
