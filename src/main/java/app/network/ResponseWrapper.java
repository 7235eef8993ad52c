/*
 * Wraps each download snapshot in a new SnapshotProgress, one for one.
 */
package app.network;

import io.reactivex.functions.Function;

final class ResponseWrapper implements Function<BaseDownload.Snapshot, BaseDownload.SnapshotProgress> {
    @Override
    public final BaseDownload.SnapshotProgress apply(final BaseDownload.Snapshot input) throws Exception {
        return new BaseDownload.SnapshotProgress(input);
    }
}
