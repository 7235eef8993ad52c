package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import utility.Logger;

/**
 * Logs that the metadata query for this guid succeeded; the metadata itself is not used.
 */
final class QueryMetadataSuccessLogger implements sg.d_2<BackgroundTemplateMetadata> {
    private final String guid;

    private QueryMetadataSuccessLogger(String guid) {
        this.guid = guid;
    }

    public static sg.d_2<BackgroundTemplateMetadata> create(final String guid) {
        return new QueryMetadataSuccessLogger(guid);
    }

    @Override
    public final void accept(BackgroundTemplateMetadata backgroundTemplateMetadata) {
        Logger.info("BackgroundDownloader", "[queryMetadata] succeeded. guid=" + guid);
    }
}
