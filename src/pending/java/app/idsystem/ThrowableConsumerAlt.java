package app.idsystem;

import com.renvivel.thirdparty.com.google.common.util.concurrent.d_2;

import flow.Consumer;
import app.idsystem.MakeupDownloads.DownloadMakeupTask;

/**
 * Reports a failure through the captured handler; the input must be a Throwable.
 */
final class ThrowableConsumerAlt implements
        Consumer {
    private final d_2 errorHandler;

    private ThrowableConsumerAlt(final d_2 errorHandler) {
        this.errorHandler = errorHandler;
    }

    public static Consumer of(final d_2 errorHandler) {
        return new ThrowableConsumerAlt(errorHandler);
    }

    @Override
    public final void accept(final Object throwable) throws Exception {
        DownloadMakeupTask.reportFailure(errorHandler, (Throwable) throwable);
    }
}
