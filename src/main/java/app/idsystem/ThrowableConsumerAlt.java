package app.idsystem;

import com.google.common.util.concurrent.SettableFuture;

import io.reactivex.functions.Consumer;
import app.idsystem.MakeupDownloads.DownloadMakeupTask;

/**
 * Reports a failure through the captured handler; the input must be a Throwable.
 */
final class ThrowableConsumerAlt implements
        Consumer {
    private final SettableFuture errorHandler;

    private ThrowableConsumerAlt(final SettableFuture errorHandler) {
        this.errorHandler = errorHandler;
    }

    public static Consumer of(final SettableFuture errorHandler) {
        return new ThrowableConsumerAlt(errorHandler);
    }

    @Override
    public final void accept(final Object throwable) throws Exception {
        DownloadMakeupTask.reportFailure(errorHandler, (Throwable) throwable);
    }
}
