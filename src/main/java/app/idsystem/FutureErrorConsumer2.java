/*
 * RxJava error callback bound to a Guava SettableFuture: each Throwable it receives is handed,
 * with that future, to DownloadMakeupTask.failFuture, bridging an Rx failure into the future-based
 * side of the download.
 */
package app.idsystem;

import io.reactivex.functions.Consumer;

import com.google.common.util.concurrent.SettableFuture;

final class FutureErrorConsumer2 implements Consumer {
    private final SettableFuture
            future;

    private FutureErrorConsumer2(SettableFuture
                                                 future) {
        this.future = future;
    }

    public static Consumer create(SettableFuture
                                                      future) {
        return new FutureErrorConsumer2(future);
    }

    @Override
    public final void accept(final Object object) throws Exception {
        MakeupDownloads.DownloadMakeupTask.failFuture(future, (Throwable) object);
    }
}
