/*
 * First step of the download chain, reached through Single.defer: on subscription it resets
 * progress to 0 and returns the server request for this one guid's template metadata.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import app.makeup.net.BackgroundGuidsRequest;
import common.Logger;

import app.network.RequestTask;
import io.reactivex.SingleSource;

import java.util.Collections;
import java.util.concurrent.Callable;

final class QueryMetadataCallable implements Callable<SingleSource<RequestTask.ResponseWrapper<TemplateListResponse>>> {
    private final BackgroundDownloader downloader;
    private final String guid;

    private QueryMetadataCallable(BackgroundDownloader downloader,
                                  String guid) {
        this.downloader = downloader;
        this.guid = guid;
    }

    public static Callable<SingleSource<RequestTask.ResponseWrapper<TemplateListResponse>>> create(BackgroundDownloader downloader, String guid) {
        return new QueryMetadataCallable(downloader, guid);
    }

    @Override
    public final SingleSource<RequestTask.ResponseWrapper<TemplateListResponse>> call() throws Exception {
        Logger.info("BackgroundDownloader", "[queryMetadata] start. guid=" + guid);
        // Runs at the start of each subscription; with the cached chain that happens once per
        // downloader.
        downloader.progress.onNext(0d);
        // A one-element list, so the request asks only for this guid; MetadataExtractor keeps the
        // first template returned.
        return new BackgroundGuidsRequest(Collections.singletonList(guid), "2.0").createObservable();
    }
}
