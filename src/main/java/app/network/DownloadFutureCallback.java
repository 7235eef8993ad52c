/*
 * Relays the outcome of a future into a subject of download snapshots. Success emits one snapshot
 * at progress 1.0, built from the held download's key and file rather than from the future's
 * value, and then completes the subject. Failure ends the subject with an error.
 */
package app.network;

import io.reactivex.subjects.Subject;
import app.futures.FutureCallback;
import com.renvivel.perfectlib.internal.StacklessRuntimeException;
import com.google.common.util.concurrent.ListenableFuture;

final class DownloadFutureCallback extends FutureCallback {
    private Subject<BaseDownload.Snapshot> downstream;
    private BaseDownload result;
    private ListenableFuture future;

    DownloadFutureCallback(Subject<BaseDownload.Snapshot> downstream,
            BaseDownload result,
            ListenableFuture future) {
        this.downstream = downstream;
        this.result = result;
        this.future = future;
    }

    @Override
    public final void onFailure(final Throwable error) {
        // A cancelled future also reports here as a failure, so the cause is wrapped with a
        // message that names the cancellation.
        if (future.isCancelled()) {
            downstream.onError(new StacklessRuntimeException("Download task had been canceled.",
                    error));
        } else {
            downstream.onError(error);
        }
    }

    @Override
    public final void onSuccess(final Object result) {
        // Always emit 1.0 progress when file download succeed
        downstream.onNext(new BaseDownload.Snapshot(this.result.getKey(), 1.0, this.result.getFile()));
        downstream.onComplete();
    }
}
