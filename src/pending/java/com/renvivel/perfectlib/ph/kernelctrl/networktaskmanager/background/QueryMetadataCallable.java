package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import app.makeup.net.BackgroundGuidsRequest;
import utility.Logger;

import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * First pipeline step: asks the server for the metadata of one guid and resets progress to zero.
 */
final class QueryMetadataCallable implements Callable<ng.j_2> {
    private final BackgroundDownloader downloader;
    private final String guid;

    private QueryMetadataCallable(BackgroundDownloader downloader,
                                  String guid) {
        this.downloader = downloader;
        this.guid = guid;
    }

    public static Callable<ng.j_2> create(BackgroundDownloader downloader, String guid) {
        return new QueryMetadataCallable(downloader, guid);
    }

    @Override
    public final ng.j_2 call() throws Exception {
        Logger.info("BackgroundDownloader", "[queryMetadata] start. guid=" + guid);
        // Progress restarts at 0 before the request, so a repeated run does not show the earlier
        // run's value.
        downloader.progress.c(0d);
        // Only this one guid is queried, so the response is expected to hold at most one template.
        return new BackgroundGuidsRequest(Collections.singletonList(guid), "2.0").send();
    }
}
