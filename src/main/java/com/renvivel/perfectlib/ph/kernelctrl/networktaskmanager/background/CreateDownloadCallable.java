/*
 * Starts the archive download lazily: on subscription it builds a DownloadTask from the metadata's
 * URL and the downloader's priority and request key, wires progress and cancellation into the
 * downloader's shared state, submits the task to the shared executor, and turns the resulting
 * Future into a SingleSource of the downloaded file.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import app.network.DownloadListener;
import app.network.DownloadTask;
import app.common.TaskExecutors;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposables;
import app.future.FutureBridge;
import app.sdkinit.InitSingletons;
import app.sdkinit.SdkVersion;
import storage.Dirs;
import common.Logger;

import java.io.File;
import java.net.URI;
import java.util.concurrent.Callable;

final class CreateDownloadCallable implements Callable<SingleSource<File>> {

    private final BackgroundDownloader downloader;
    private final BackgroundTemplateMetadata task;

    private CreateDownloadCallable(BackgroundDownloader downloader,
                                   BackgroundTemplateMetadata task) {
        this.downloader = downloader;
        this.task = task;
    }

    public static Callable<SingleSource<File>> create(final BackgroundDownloader downloader,
                                          final BackgroundTemplateMetadata task) {
        return new CreateDownloadCallable(downloader, task);
    }

    @Override
    public final SingleSource<File> call() throws Exception {
        Logger.info("BackgroundDownloader", "[createDownloadSingle] start. guid=" + task.guid);

        // A malformed URL throws URISyntaxException and a null one NullPointerException, failing
        // the Single before any task is submitted.
        final URI uri = new URI(task.downloadUrl);
        final File file = Dirs.getDownloadFile(task.guid, uri);
        final DownloadTask downloadTask = new DownloadTask.Builder(uri, file)
                .maxRetries(SdkVersion.getVersion())
                .priority(downloader.priority)
                .key(downloader.request)
                .listener(DownloadListener.EMPTY)
                .build();

        downloadTask.addProgressListener(DownloadProgressListener.create(downloader));
        // Ties this task to downloader.disposables, so disposing that set runs TaskCancelAction
        // for it.
        downloader.disposables.add(Disposables.fromRunnable(TaskCancelAction.create(downloadTask)));

        // Marks the end of the metadata phase before any bytes arrive, matching the 0.05 floor
        // that updateDownloadProgress adds.
        downloader.progress.onNext(0.05d);

        return FutureBridge.fromFuture(
                InitSingletons.getExecutor().submit(downloadTask),
                TaskExecutors.ANY);
    }
}
