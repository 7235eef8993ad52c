package app.idsystem;

import java.io.File;

import async.SimpleCallback;
import app.idsystem.MakeupDownloads.DownloadMakeupTask;

/**
 * Starts the task's progress tracker when the file download begins.
 */
final class ProgressStartCallback extends
        SimpleCallback<File> {
    private DownloadMakeupTask task;

    ProgressStartCallback(final DownloadMakeupTask task) {
        this.task = task;
    }

    @Override
    public final void onStart() {
        task.progressTracker.start();
    }
}
