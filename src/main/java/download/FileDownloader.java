/*
 * Downloads plain files for a list of urls into one fixed folder. Each url gets a predictable file
 * name. The downloads are registered with the caller's cancelable task before any of them is
 * observed, and their files are emitted as one list in request order.
 */
package download;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import app.network.Download;
import app.network.DownloadBuilder;
import app.network.NetworkTaskManager;
import app.runtime.AppRuntime;
import app.sdkinit.InitSingletons;
import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * Downloads plain files (no unpacking) into the SDK's download folder, one file per url; the
 * downloads belong to the given task, so cancelling the task cancels them.
 */
public final class FileDownloader {
    private FileDownloader() {
    }

    public static final class Request {
        final String url;

        public Request(String url) {
            this.url = url;
        }

        /** The file the url is downloaded to. */
        public File getFile() {
            // The folder depends only on the app's files directory, so the same url always maps to
            // the same file.
            final File folder = new File(AppRuntime.getContext().getFilesDir(), "perfectlib/downloads");
            // The file name is the url's hash in hex, then "_", then the last path segment. For a
            // path "/a/b/pic.png" that gives "<hash>_pic.png", so two urls ending in the same name
            // still get different files unless their hashes collide.
            return new File(folder, Integer.toHexString(url.hashCode()) + "_" + new File(URI.create(url).getPath()).getName());
        }
    }

    public static Observable<List<File>> download(List<Request> requests, NetworkTaskManager.Priority priority,
            DownloadTaskCancelable task) {
        final List<Download> downloads = new ArrayList<>();
        for (Request request : requests) {
            final File file = request.getFile();
            // The download folder may not exist yet, so it is created before the file is handed to
            // the builder.
            file.getParentFile().mkdirs();
            downloads.add(new DownloadBuilder().uri(URI.create(request.url)).file(file).priority(priority)
                    .build(InitSingletons.getExecutor()));
        }
        // The handles are registered before observation starts, so cancelling the task also
        // reaches downloads that have not yet begun.
        task.addDownloadHandles(downloads);
        // concatMapSingle waits for each download in turn, so the list keeps the order of
        // requests. An empty request list emits an empty list.
        return Observable.fromIterable(downloads)
                .concatMapSingle(download -> download.observe().map(entry -> entry.getFile()))
                .toList()
                .toObservable();
    }
}
