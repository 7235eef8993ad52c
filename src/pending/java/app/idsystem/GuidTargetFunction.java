package app.idsystem;

import mapping.ResultMapper;
import network.FileDownloads;

final class GuidTargetFunction implements ResultMapper {
    private final String guid;

    private GuidTargetFunction(final String guid) {
        this.guid = guid;
    }

    public static ResultMapper create(final String guid) {
        return new GuidTargetFunction(guid);
    }

    @Override
    public final Object apply(final Object input) {
        return MakeupDownloads.DownloadMakeupTask.resolveFileTarget(this.guid, (FileDownloads.FileEntry) input);
    }
}
