/*
 * Guava function that holds one guid string. Each input is cast to Pair2.FileEntry and passed with
 * that guid to DownloadMakeupTask.resolveFileTarget, and the value it returns becomes the mapped
 * result.
 */
package app.idsystem;

import com.google.common.base.Function;
import app.network.Pair2;

final class GuidTargetFunction implements Function {
    private final String guid;

    private GuidTargetFunction(final String guid) {
        this.guid = guid;
    }

    public static Function create(final String guid) {
        return new GuidTargetFunction(guid);
    }

    @Override
    public final Object apply(final Object input) {
        return MakeupDownloads.DownloadMakeupTask.resolveFileTarget(this.guid, (Pair2.FileEntry) input);
    }
}
