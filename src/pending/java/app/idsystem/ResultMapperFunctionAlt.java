package app.idsystem;

import async.DownloadResult;
import functions.ResultMapper;
import app.idsystem.MakeupDownloads.DownloadMakeupTask;

/**
 * Same behavior as ResultMapperFunction; a separate class per call site.
 */
final class ResultMapperFunctionAlt implements
        ResultMapper {
    private final DownloadMakeupTask task;

    private ResultMapperFunctionAlt(final DownloadMakeupTask task) {
        this.task = task;
    }

    public static ResultMapper of(final DownloadMakeupTask task) {
        return new ResultMapperFunctionAlt(task);
    }

    @Override
    public final Object apply(final Object input) {
        return task.attachRetry((DownloadResult) input);
    }
}
