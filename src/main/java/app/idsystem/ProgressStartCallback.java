package app.idsystem;

import java.io.File;

import app.futures.FutureCallback;
import app.idsystem.MakeupDownloads.DownloadMakeupTask;

/**
 * Counts one of the task's inner files as done when its download ends, whether or not it worked.
 */
final class ProgressStartCallback extends
        FutureCallback<File> {
    private DownloadMakeupTask task;

    ProgressStartCallback(final DownloadMakeupTask task) {
        this.task = task;
    }

    @Override
    public final void onFinally() {
        task.progressTracker.incrementInnerFile();
    }
}
