/*
 * Guava AsyncFunction that ignores its input and, on each apply, hands the Callable captured at
 * creation to DownloadMakeupTask.submitCallable, returning that future so a future chain continues
 * with the callable's work.
 */
package app.idsystem;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Callable;

final class CallableFutureMapper implements AsyncFunction {
    private final Callable callable;

    private CallableFutureMapper(Callable
                                         callable) {
        this.callable = callable;
    }

    public static AsyncFunction create(Callable
                                     callable) {
        return new CallableFutureMapper(callable);
    }

    @Override
    public final ListenableFuture apply(final Object object) throws Exception {
        // The incoming value is discarded, so applying this twice calls submitCallable twice with
        // the same callable.
        return MakeupDownloads.DownloadMakeupTask.submitCallable(callable);
    }
}
