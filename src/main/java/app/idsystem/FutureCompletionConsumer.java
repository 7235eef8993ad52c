/*
 * RxJava Consumer bound to one SettableFuture. Each emitted value is discarded and
 * DownloadMakeupTask.onSuccess is called with that future, so the emission alone triggers the
 * success handling.
 */
package app.idsystem;

import com.google.common.util.concurrent.SettableFuture;

import io.reactivex.functions.Consumer;

final class FutureCompletionConsumer implements Consumer {
    private final SettableFuture future;

    private FutureCompletionConsumer(final SettableFuture future) {
        this.future = future;
    }

    public static Consumer create(final SettableFuture future) {
        return new FutureCompletionConsumer(future);
    }

    @Override
    public final void accept(final Object result) throws Exception {
        MakeupDownloads.DownloadMakeupTask.onSuccess(this.future);
    }
}
