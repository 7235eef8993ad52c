package app.idsystem;

import app.functions.ResultMapper;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

/**
 * Stateless shared mapper that turns a download task into a disposable for cancellation.
 */
final class ConfigMapper implements ResultMapper {
    private static final ConfigMapper instance = new ConfigMapper();

    private ConfigMapper() {
    }

    public static ResultMapper getInstance() {
        return instance;
    }

    @Override
    public final Object apply(final Object object){
        // The input must be a DownloadMakeupTask or the cast fails.
        return DownloadTaskCancelable.toDisposable((MakeupDownloads.DownloadMakeupTask) object);
    }
}
