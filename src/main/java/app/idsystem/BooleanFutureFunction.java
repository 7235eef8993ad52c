package app.idsystem;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

import app.idsystem.MakeupDownloads.DownloadMakeupTask;

/**
 * Ignores its input and starts the download with the captured flag, so the flag is fixed when the
 * chain is built.
 */
final class BooleanFutureFunction implements
        AsyncFunction {
    private final DownloadMakeupTask task;
    private final boolean hasZipFile;

    private BooleanFutureFunction(final DownloadMakeupTask task, final boolean hasZipFile) {
        this.task = task;
        this.hasZipFile = hasZipFile;
    }

    public static AsyncFunction of(final DownloadMakeupTask task, final boolean hasZipFile) {
        return new BooleanFutureFunction(task, hasZipFile);
    }

    @Override
    public final ListenableFuture apply(final Object ignored) throws Exception {
        return DownloadMakeupTask.startDownload(task, hasZipFile);
    }
}
