/*
 * Rx error hook that logs a failed metadata query or extraction with the guid; it does not stop
 * the error from reaching later steps.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import common.Logger;

final class QueryMetadataFailureLogger implements io.reactivex.functions.Consumer<Throwable> {

    private final String guid;

    private QueryMetadataFailureLogger(String guid) {
        this.guid = guid;
    }

    public static io.reactivex.functions.Consumer<Throwable> create(final String guid) {
        return new QueryMetadataFailureLogger(guid);
    }

    @Override
    public final void accept(Throwable throwable) {
        Logger.error("BackgroundDownloader", "[queryMetadata] failed. guid=" + guid, throwable);
    }
}
