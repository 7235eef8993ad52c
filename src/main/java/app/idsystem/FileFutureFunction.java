package app.idsystem;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;

import app.futures.FluentFuture;
import app.idsystem.MakeupDownloads.DownloadMakeupTask;

/**
 * Async step that combines the captured download result with the file delivered by the previous
 * stage.
 */
final class FileFutureFunction implements
        AsyncFunction {
    private final DownloadMakeupTask task;
    private final FluentFuture result;

    private FileFutureFunction(final DownloadMakeupTask task, final FluentFuture result) {
        this.task = task;
        this.result = result;
    }

    public static AsyncFunction of(final DownloadMakeupTask task, final FluentFuture result) {
        return new FileFutureFunction(task, result);
    }

    @Override
    public final ListenableFuture apply(final Object input) throws Exception {
        // Input must be a File, or the cast throws.
        return DownloadMakeupTask.processResultFile(task, result, (File) input);
    }
}
