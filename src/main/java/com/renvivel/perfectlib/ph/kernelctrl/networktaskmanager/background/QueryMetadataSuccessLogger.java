/*
 * Rx success hook that logs the requested guid, not the guid in the returned metadata, once
 * metadata has been extracted; the metadata is passed on unchanged.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import common.Logger;

final class QueryMetadataSuccessLogger implements io.reactivex.functions.Consumer<BackgroundTemplateMetadata> {
    private final String guid;

    private QueryMetadataSuccessLogger(String guid) {
        this.guid = guid;
    }

    public static io.reactivex.functions.Consumer<BackgroundTemplateMetadata> create(final String guid) {
        return new QueryMetadataSuccessLogger(guid);
    }

    @Override
    public final void accept(BackgroundTemplateMetadata backgroundTemplateMetadata) {
        Logger.info("BackgroundDownloader", "[queryMetadata] succeeded. guid=" + guid);
    }
}
