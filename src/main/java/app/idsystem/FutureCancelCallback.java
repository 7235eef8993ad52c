package app.idsystem;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.ListenableFuture;

import app.network.Download;

/**
 * Propagates cancellation of the future to the underlying download. Other failures leave the
 * download alone.
 */
final class FutureCancelCallback implements
        FutureCallback {
    private ListenableFuture future;
    private Download download;

    FutureCancelCallback(final ListenableFuture future, final Download download) {
        this.future = future;
        this.download = download;
    }

    @Override
    public final void onFailure(final Throwable throwable) {
        if (future.isCancelled()) {
            download.cancel();
        }
    }

    @Override
    public final void onSuccess(final Object success) {
    }
}
