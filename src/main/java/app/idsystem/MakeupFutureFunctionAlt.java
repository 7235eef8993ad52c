package app.idsystem;

import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupDataSource;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

import app.idsystem.MakeupDownloads.DownloadMakeupTask;

/**
 * Same behavior as MakeupFutureFunction; a separate class per call site.
 */
final class MakeupFutureFunctionAlt implements
        AsyncFunction {
    private final DownloadMakeupTask task;

    private MakeupFutureFunctionAlt(final DownloadMakeupTask task) {
        this.task = task;
    }

    public static AsyncFunction of(final DownloadMakeupTask task) {
        return new MakeupFutureFunctionAlt(task);
    }

    @Override
    public final ListenableFuture apply(
            final Object makeupDataSource) {
        return task.checkFunStickers((MakeupDataSource) makeupDataSource);
    }
}
