package app.idsystem;

import app.futures.FluentFuture;
import com.google.common.base.Function;
import app.idsystem.MakeupDownloads.DownloadMakeupTask;

/**
 * Same behavior as ResultMapperFunction; a separate class per call site.
 */
final class ResultMapperFunctionAlt implements
        Function {
    private final DownloadMakeupTask task;

    private ResultMapperFunctionAlt(final DownloadMakeupTask task) {
        this.task = task;
    }

    public static Function of(final DownloadMakeupTask task) {
        return new ResultMapperFunctionAlt(task);
    }

    @Override
    public final Object apply(final Object input) {
        return task.attachRetry((FluentFuture) input);
    }
}
