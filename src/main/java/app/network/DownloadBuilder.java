/*
 * Fluent builder that collects download settings; build creates a FileDownload and starts it on
 * the given NetworkTaskManager at once. Defaults are NORMAL priority, the null key, an empty
 * listener and no retry limit.
 */
package app.network;

import app.network.NetworkTaskManager.Priority;
import java.io.File;
import java.net.URI;
import java.util.Objects;

public final class DownloadBuilder {

    /**
     * Integer.MAX_VALUE means no retry count is passed down, because FileDownload and DownloadTask
     * set one only for other values.
     */
    int maxRetries = Integer.MAX_VALUE;
    Priority priority;
    DownloadTask.KeyBase key;
    DownloadListener listener;
    URI uri;
    File file;

    /**
     * When this is set, the downloaded file is extracted, its entries are moved here, and this
     * directory becomes the result.
     */
    File targetDir;

    public DownloadBuilder() {
        priority = Priority.NORMAL;
        key = Keys.NULL_KEY;
        listener = DownloadListener.EMPTY;
    }

    public final DownloadBuilder file(File file) {
        this.file = Objects.requireNonNull(file);
        return this;
    }

    public final DownloadBuilder key(DownloadTask.KeyBase key) {
        this.key = Objects.requireNonNull(key, "key can't be null");
        return this;
    }

    /**
     * Unlike the other setters, this one accepts null.
     */
    public final DownloadBuilder listener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public final DownloadBuilder priority(Priority priority) {
        this.priority = Objects.requireNonNull(priority, "priority can't be null");
        return this;
    }

    public final DownloadBuilder maxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public final DownloadBuilder uri(URI uri) {
        this.uri = Objects.requireNonNull(uri);
        return this;
    }

    public final DownloadBuilder targetDir(File dir) {
        this.targetDir = Objects.requireNonNull(dir);
        return this;
    }

    /**
     * uri and file must both be set first: FileDownload rejects a null uri, and start rejects a
     * null file through DownloadTask.Builder, each with NullPointerException.
     */
    public final Download build(NetworkTaskManager taskManager) {
        FileDownload task = new FileDownload(this);
        task.start(taskManager);
        return task;
    }

}
