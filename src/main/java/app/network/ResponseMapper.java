/*
 * Maps a progress pair to a FileResult by casting it to SnapshotProgress and wrapping its
 * snapshot. Any other pair type throws ClassCastException.
 */
package app.network;

import io.reactivex.functions.Function;

final class ResponseMapper implements Function<Pair2.ProgressPair, BaseDownload.FileResult> {
    @Override
    public final BaseDownload.FileResult apply(final Pair2.ProgressPair input)
            throws Exception {
        final BaseDownload.SnapshotProgress progress = (BaseDownload.SnapshotProgress) input;
        return new BaseDownload.FileResult(progress.snapshot);
    }
}
