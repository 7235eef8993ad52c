/*
 * Singleton Guava AsyncFunction that casts its input to MakeupDataSource and returns the
 * ListenableFuture from DownloadMakeupTask.fetchMakeup. As a result, the next stage of an async
 * future chain waits on that fetch.
 */
package app.idsystem;

import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupDataSource;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

final class MakeupFetchFunction implements AsyncFunction {
    private static final MakeupFetchFunction instance = new MakeupFetchFunction();

    private MakeupFetchFunction() {
    }

    public static AsyncFunction getInstance() {
        return instance;
    }

    @Override
    public final ListenableFuture apply(final Object input) throws Exception {
        return MakeupDownloads.DownloadMakeupTask.fetchMakeup((MakeupDataSource) input);
    }
}
