/*
 * RxJava function that starts one resource's download and reports which resource it was.
 */
package app.idsystem;

import com.renvivel.perfectlib.ResourceDownloader;
import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;

import app.network.NetworkTaskManager;

final class ResourceFetchFunction implements Function {
    private final DownloadTaskCancelable downloader;

    private ResourceFetchFunction(final DownloadTaskCancelable downloader) {
        this.downloader = downloader;
    }

    public static Function create(final DownloadTaskCancelable downloader) {
        return new ResourceFetchFunction(downloader);
    }

    @Override
    public final Object apply(final Object input) {
        final ResourceDownloader.Resource cs = (ResourceDownloader.Resource) input;
        // The download starts with an empty first argument, LOW priority and the held downloader.
        // On completion it becomes a Single of the resource's guid, and a download error becomes
        // that Single's error.
        return cs.download("", NetworkTaskManager.Priority.LOW, downloader).toSingleDefault(cs.getGuid());
    }
}
