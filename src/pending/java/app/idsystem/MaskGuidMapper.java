package app.idsystem;

import mapping.ResultMapper;
import network.FileDownloads;

final class MaskGuidMapper implements ResultMapper {
    private static final MaskGuidMapper instance = new MaskGuidMapper();

    private MaskGuidMapper() {
    }

    public static ResultMapper getInstance() {
        return instance;
    }

    @Override
    public final Object apply(final Object input) {
        return MakeupDownloads.DownloadMakeupTask.extractGuid((FileDownloads.FileEntry) input);
    }
}
