package app.idsystem;

import app.functions.ResultMapper;

/**
 * Maps a task input to a result using a flag fixed at creation.
 */
final class BooleanMapper implements ResultMapper {
    private final boolean flag;

    private BooleanMapper(boolean flag) {
        this.flag = flag;
    }

    public static ResultMapper create(boolean flag) {
        return new BooleanMapper(flag);
    }

    @Override
    public final Object apply(final Object object){
        // The input must be a DownloadMakeupTask.TaskInput or the cast fails.
        return MakeupDownloads.DownloadMakeupTask.toResult(flag, (MakeupDownloads.DownloadMakeupTask.TaskInput) object);
    }
}
