/*
 * Concrete download that builds and submits a DownloadTask, then passes the result through three
 * steps: TempFileFunction extracts it when a target directory is set, MoveFilesFunction moves the
 * entries into that directory, and CleanupCallback deletes the temporary files. The resulting
 * chained future is installed into the base completion future, and DownloadTask progress reaches
 * the base listeners through ProgressBridge.
 */
package app.network;

import app.network.DownloadTask.KeyBase;
import app.network.NetworkTaskManager.Priority;
import com.google.common.util.concurrent.SettableFuture;
import app.common.TaskExecutors;
import app.futures.FluentFuture;
import java.io.File;
import java.net.URI;
import java.util.Objects;

final class FileDownload extends BaseDownload {
    final KeyBase key2;
    final File file2;
    final File targetDir;
    private final URI uri;
    private final Priority priority;
    private final DownloadListener listener;
    private final int maxRetries;
    /**
     * volatile because getProgress may read it from other threads; it is null until start runs,
     * and progress reads as 0 until then.
     */
    private volatile DownloadTask task;
    /**
     * Set by TempFileFunction and read by CleanupCallback.
     */
    File tempFile;

    @Override
    public final double getProgress() {
        if (task != null) {
            return task.getProgressValue();
        } else {
            return 0;
        }
    }

    FileDownload(DownloadBuilder builder) {
        // The base file is the target directory when one is set, and the downloaded file
        // otherwise.
        super(builder.key, builder.targetDir == null ? builder.file : builder.targetDir);
        this.uri = Objects.requireNonNull(builder.uri);
        this.file2 = builder.file;
        this.targetDir = builder.targetDir;
        this.maxRetries = builder.maxRetries;
        this.priority = builder.priority;
        this.key2 = builder.key;
        this.listener = builder.listener;
    }


    public final void start(NetworkTaskManager taskManager) {
        final SettableFuture<File> future = getFuture();

        DownloadTask.Builder builder = new DownloadTask.Builder(uri, file2).
                priority(priority).
                key(key2).
                listener(listener);

        if (maxRetries != Integer.MAX_VALUE) {
            builder.maxRetries(maxRetries);
        }

        task = builder.build();
        task.addProgressListener(new ProgressBridge(this));

        // setFuture ties the completion future to this chain, so cancelling the completion future
        // also cancels the chained future.
        future.setFuture(FluentFuture.of(taskManager.submit(task)).transform(new TempFileFunction(this)).transform(new MoveFilesFunction(this)).addCallback(new CleanupCallback(this), TaskExecutors.ANY));
    }
}
