/*
 * Rx map step used after extraction that checks for cancellation and then replaces the item with
 * the folder given at creation.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import io.reactivex.functions.Function;

import java.io.File;

final class CheckCancelledFileFunction implements Function<File, File> {
    private final BackgroundDownloader downloader;
    private final File file;

    private CheckCancelledFileFunction(BackgroundDownloader downloader,
                                       File file) {
        this.downloader = downloader;
        this.file = file;
    }

    public static Function<File, File> create(BackgroundDownloader downloader, File file) {
        return new CheckCancelledFileFunction(downloader, file);
    }

    /**
     * The incoming file is ignored: the result is the stored file, so the next step receives the
     * final folder rather than the temp folder, or a CancellationException if the job was
     * disposed.
     */
    @Override
    public final File apply(final File file) throws Exception {
        downloader.checkCancelled();
        return this.file;
    }
}
