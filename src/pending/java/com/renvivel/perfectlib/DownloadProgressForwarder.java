package com.renvivel.perfectlib;

/**
 * Bridges download progress reports into the caller's DownloadAndApplyCallback.
 */
final class DownloadProgressForwarder implements DownloadTasks.SkuQuery {
    private final NailVtoApplier.DownloadAndApplyCallback callback;

    private DownloadProgressForwarder(NailVtoApplier.DownloadAndApplyCallback downloadAndApplyCallback) {
        callback = downloadAndApplyCallback;
    }

    public static DownloadTasks.SkuQuery create(NailVtoApplier.DownloadAndApplyCallback downloadAndApplyCallback) {
        return new DownloadProgressForwarder(downloadAndApplyCallback);
    }

    @Override
    public final void onProgress(double d) {
        // The progress value is passed through unchanged, with no clamping or rescaling here.
        callback.downloadProgress(d);
    }
}
