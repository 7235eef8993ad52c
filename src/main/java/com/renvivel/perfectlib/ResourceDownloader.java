package com.renvivel.perfectlib;

import app.network.NetworkTaskManager;
import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.Completable;

/** Content that a template needs and that is fetched on its own (a pattern's zip). */
public final class ResourceDownloader {

    private ResourceDownloader() {
    }

    /** One such download: the guid it is for, and the download (into folder, at priority, cancelled with cancelable). */
    public interface Resource {
        String getGuid();

        Completable download(String folder, NetworkTaskManager.Priority priority, DownloadTaskCancelable cancelable);
    }
}
