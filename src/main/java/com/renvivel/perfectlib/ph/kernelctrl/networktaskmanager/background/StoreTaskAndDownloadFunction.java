/*
 * flatMap step that joins the metadata query to the download: it records the chosen metadata in
 * the shared holder, then returns the downloader's download Single for it. The holder has to be
 * set here, before the download starts, because later steps only receive the downloaded File and
 * read the metadata back from the holder; createUnzipSingle, for one, reads it as soon as it is
 * called.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

final class StoreTaskAndDownloadFunction implements Function<BackgroundTemplateMetadata, SingleSource<File>> {
    private final BackgroundDownloader downloader;
    private final AtomicReference<BackgroundTemplateMetadata> resultHolder;
    private final BackgroundDownloadJobBuilder builder;

    private StoreTaskAndDownloadFunction(BackgroundDownloader downloader,
                                         AtomicReference<BackgroundTemplateMetadata> result,
                                         BackgroundDownloadJobBuilder builder) {
        this.downloader = downloader;
        this.resultHolder = result;
        this.builder = builder;
    }

    public static Function<BackgroundTemplateMetadata, SingleSource<File>> create(BackgroundDownloader downloader,
                                                                            AtomicReference<BackgroundTemplateMetadata> result,
                                                                            BackgroundDownloadJobBuilder builder) {
        return new StoreTaskAndDownloadFunction(downloader, result, builder);
    }

    @Override
    public final SingleSource<File> apply(final BackgroundTemplateMetadata metadata) throws Exception {
        // Set before createDownload is called, so any step that runs after the download already
        // sees this metadata.
        resultHolder.set(metadata);

        return downloader.createDownload(metadata);
    }
}
