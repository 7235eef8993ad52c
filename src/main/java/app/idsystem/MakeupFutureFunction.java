package app.idsystem;

import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupDataSource;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

import app.idsystem.MakeupDownloads.DownloadMakeupTask;

/**
 * Async step that checks fun stickers for a makeup data source; the input must be a
 * MakeupDataSource.
 */
final class MakeupFutureFunction implements
        AsyncFunction {
    private final DownloadMakeupTask task;

    private MakeupFutureFunction(final DownloadMakeupTask task) {
        this.task = task;
    }

    public static AsyncFunction of(final DownloadMakeupTask task) {
        return new MakeupFutureFunction(task);
    }

    @Override
    public final ListenableFuture apply(
            final Object makeupDataSource) {
        return task.checkFunStickers((MakeupDataSource) makeupDataSource);
    }
}
