/*
 * RxJava Action bound to one SettableFuture. run() receives no value and simply calls
 * DownloadMakeupTask.onComplete with that future, which fits RxJava callbacks that carry no value.
 */
package app.idsystem;

import com.google.common.util.concurrent.SettableFuture;

import io.reactivex.functions.Action;

final class FutureRunnable implements Action {
    private final SettableFuture future;

    private FutureRunnable(final SettableFuture future) {
        this.future = future;
    }

    public static Action create(final SettableFuture future) {
        return new FutureRunnable(future);
    }

    @Override
    public final void run() throws Exception {
        MakeupDownloads.DownloadMakeupTask.onComplete(this.future);
    }
}
