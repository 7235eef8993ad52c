/*
 * Starts the download of one image target for downloadComponents. It checks cancellation first,
 * builds the request for the target's category and priority on the shared executor, and registers
 * the download with downloadManager as a disposable so a later cancel can reach it. The returned
 * Single emits when that download finishes, and flatMapSingle merges one such Single per target.
 */
package app.idsystem;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;
import app.network.Download;
import app.network.NetworkTaskManager;
import app.prefs.Logger2;
import app.sdkinit.InitSingletons;

import java.util.Collections;

final class IdSystemDownloadMapper implements Function {
    private final DownloadTaskCancelable downloadManager;
    private final String categoryGuid;
    private final NetworkTaskManager.Priority priority;
    private final int requestId;

    private IdSystemDownloadMapper(final DownloadTaskCancelable downloadManager, final String categoryGuid,
                                   final NetworkTaskManager.Priority priority, final int requestId) {
        this.downloadManager = downloadManager;
        this.categoryGuid = categoryGuid;
        this.priority = priority;
        this.requestId = requestId;
    }

    public static Function create(final DownloadTaskCancelable downloadManager, final String categoryGuid,
                                  final NetworkTaskManager.Priority priority, final int requestId) {
        return new IdSystemDownloadMapper(downloadManager, categoryGuid, priority, requestId);
    }

    @Override
    public Object apply(final Object item) throws Exception {
        // Checked per target, so once the request is canceled, targets not yet started fail
        // instead of starting.
        downloadManager.throwIfCanceled();
        final ImageDownloadTarget value = (ImageDownloadTarget) item;
        final Download download = ImageDownloadTarget.createRequest(categoryGuid, value, priority).build(InitSingletons.getExecutor());
        // Registered before the Single is handed back, so a cancel issued from now on can dispose
        // this download too.
        downloadManager.addDisposables(Collections.singletonList(DownloadTaskCancelable.toDisposable(download)));
        Logger2.log("IdSystemDataHelper", "[#" + requestId + "] #getDownloadImageObservable(); DownloadHandle#startDownload()");
        return download.observeWith(null);
    }

}
