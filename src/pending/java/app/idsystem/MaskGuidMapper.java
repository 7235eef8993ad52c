/*
 * Singleton Guava function that casts each input to FileDownloads.FileEntry and returns
 * DownloadMakeupTask.extractGuid's result for it. It keeps no state, so one shared instance serves
 * every caller.
 */
package app.idsystem;

import com.google.common.base.Function;
import network.FileDownloads;

final class MaskGuidMapper implements Function {
    private static final MaskGuidMapper instance = new MaskGuidMapper();

    private MaskGuidMapper() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public final Object apply(final Object input) {
        return MakeupDownloads.DownloadMakeupTask.extractGuid((FileDownloads.FileEntry) input);
    }
}
