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
    private final boolean check;

    private BooleanFutureFunction(final DownloadMakeupTask task, final boolean check) {
        this.task = task;
        this.check = check;
    }

    public static AsyncFunction of(final DownloadMakeupTask task, final boolean check) {
        return new BooleanFutureFunction(task, check);
    }

    @Override
    public final ListenableFuture apply(final Object z) throws Exception {
        return DownloadMakeupTask.startDownload(task, check);
    }
}
