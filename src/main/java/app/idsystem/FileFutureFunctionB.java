package app.idsystem;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;

import app.idsystem.MakeupDownloads.DownloadMakeupTask;

/**
 * Async step handing the downloaded file to the task; input must be a File.
 */
final class FileFutureFunctionB implements
        AsyncFunction {
    private final DownloadMakeupTask task;

    private FileFutureFunctionB(final DownloadMakeupTask task) {
        this.task = task;
    }

    public static AsyncFunction of(final DownloadMakeupTask task) {
        return new FileFutureFunctionB(task);
    }

    @Override
    public final ListenableFuture apply(final Object input) throws Exception {
        return DownloadMakeupTask.handleDownloadedFile(task, (File) input);
    }
}
