/*
 * RxJava Consumer bound to one SettableFuture. Each received value is cast to Throwable and passed
 * with the future to DownloadMakeupTask.onError; an input that is not a Throwable raises
 * ClassCastException.
 */
package app.idsystem;

import com.google.common.util.concurrent.SettableFuture;

import io.reactivex.functions.Consumer;

final class FutureErrorConsumer implements Consumer {
    private final SettableFuture future;

    private FutureErrorConsumer(final SettableFuture future) {
        this.future = future;
    }

    public static Consumer create(final SettableFuture future) {
        return new FutureErrorConsumer(future);
    }

    @Override
    public final void accept(final Object input) throws Exception {
        MakeupDownloads.DownloadMakeupTask.onError(this.future, (Throwable) input);
    }
}
