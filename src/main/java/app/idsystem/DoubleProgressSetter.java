package app.idsystem;

import app.idsystem.MakeupDownloads.DownloadMakeupTask;
import app.network.ProgressListener;

/**
 * Forwards download progress from the network layer to the makeup task unchanged.
 */
final class DoubleProgressSetter implements
        ProgressListener {
    private final DownloadMakeupTask task;

    private DoubleProgressSetter(final DownloadMakeupTask task) {
        this.task = task;
    }

    public static ProgressListener of(final DownloadMakeupTask task) {
        return new DoubleProgressSetter(task);
    }

    @Override
    public final void onProgress(double progress) {
        task.notifyProgress(progress);
    }
}
