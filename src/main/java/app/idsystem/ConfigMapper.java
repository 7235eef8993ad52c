/*
 * Shared stateless Guava function that casts each input to DownloadMakeupTask and returns
 * DownloadTaskCancelable.toDisposable for it; MakeupListFunction maps its task list through it to
 * register the tasks' disposables.
 */
package app.idsystem;

import com.google.common.base.Function;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

final class ConfigMapper implements Function {
    private static final ConfigMapper instance = new ConfigMapper();

    private ConfigMapper() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public final Object apply(final Object object){
        return DownloadTaskCancelable.toDisposable((MakeupDownloads.DownloadMakeupTask) object);
    }
}
