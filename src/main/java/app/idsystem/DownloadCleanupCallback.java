package app.idsystem;

import java.io.File;

import app.futures.FutureCallback;
import app.idsystem.MakeupDownloads.DownloadMakeupTask;
import app.prefs.Logger2;
import app.prefs.StreamCopier;

/**
 * Deletes downloaded zip files after the download chain finishes.
 */
final class DownloadCleanupCallback extends
        FutureCallback {
    private DownloadMakeupTask task;
    private File file;

    DownloadCleanupCallback(final DownloadMakeupTask task, final File file) {
        this.task = task;
        this.file = file;
    }

    /**
     * Each deletion is guarded separately so a failure on the first does not skip the second.
     */
    private void deleteZipFiles() {
        if (task.downloadRequest != null) {
            try {
                // get() blocks until the file future completes; any failure there is only logged.
                StreamCopier.deleteFile((File) task.downloadRequest.getFuture().get());
            } catch (Throwable throwable) {
                Logger2.warn("DownloadMakeupHandle", "delete zip file failed", throwable);
            }
        }
        File file = this.file;
        if (file != null) {
            try {
                StreamCopier.deleteFile(file);
            } catch (Throwable throwable) {
                Logger2.warn("DownloadMakeupHandle", "delete zip file failed", throwable);
            }
        }
    }

    @Override
    public final void onFailure(Throwable th) {
        deleteZipFiles();
    }

    @Override
    public final void onSuccess(Object obj) {
        // On success files are removed only when keepMetadata is set; otherwise they stay on disk.
        if (task.keepMetadata) {
            deleteZipFiles();
        }
    }
}
