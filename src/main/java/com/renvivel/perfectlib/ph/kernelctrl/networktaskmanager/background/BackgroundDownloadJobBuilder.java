/*
 * Collects the request key, guid and network priority for a background download, then hands itself
 * to BackgroundDownloader, which copies the values it needs in its constructor. The request key
 * and guid are checked for null on construction, and priority stays NORMAL unless setPriority is
 * called.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import app.network.NetworkTaskManager;
import app.network.DownloadTask;

import java.util.Objects;

public class BackgroundDownloadJobBuilder {
    final DownloadTask.KeyBase request;
    final String guid;
    NetworkTaskManager.Priority priority = NetworkTaskManager.Priority.NORMAL;
    private boolean inBackground;

    private final BackgroundTemplateMetadata metadata;

    public BackgroundDownloadJobBuilder(DownloadTask.KeyBase request, String guid) {
        this.request = Objects.requireNonNull(request);
        this.guid = Objects.requireNonNull(guid);
        this.metadata = null;
    }

    public final BackgroundDownloadJobBuilder enableBackground() {
        inBackground = true;
        return this;
    }

    public final BackgroundDownloadJobBuilder setPriority(NetworkTaskManager.Priority priority) {
        this.priority = Objects.requireNonNull(priority);
        return this;
    }

    /**
     * Each call makes a new downloader with its own cached Completable, so subscribing to the
     * results of two build calls runs the pipeline twice.
     */
    public final BackgroundDownloadJob build() {
        return new BackgroundDownloader(this);
    }
}
