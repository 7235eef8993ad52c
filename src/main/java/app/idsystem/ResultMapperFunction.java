package app.idsystem;

import app.futures.FluentFuture;
import com.google.common.base.Function;
import app.idsystem.MakeupDownloads.DownloadMakeupTask;

/**
 * Wraps each download result so the task can attach retry handling.
 */
final class ResultMapperFunction implements
        Function {
    private final DownloadMakeupTask task;

    private ResultMapperFunction(final DownloadMakeupTask makeupTask) {
        this.task = makeupTask;
    }

    public static Function of(final DownloadMakeupTask task) {
        return new ResultMapperFunction(task);
    }

    @Override
    public final Object apply(final Object input) {
        // Input must be a DownloadResult, or the cast throws.
        return task.attachRetry((FluentFuture) input);
    }
}
