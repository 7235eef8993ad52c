/*
 * Binds one BackgroundTemplateMetadata task to a BackgroundDownloader, so a later RxJava step only
 * has to supply the downloaded File.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import io.reactivex.functions.Function;

import java.io.File;

/**
 * Turns a downloaded archive File into its parsed result for the given BackgroundTemplateMetadata task.
 */
final class ArchiveParseFunction implements Function {
    public static Function create(final BackgroundDownloader downloader, final BackgroundTemplateMetadata task) {
        return new ArchiveParseFunction(downloader, task);
    }

    private final BackgroundDownloader downloader;
    private final BackgroundTemplateMetadata task;

    private ArchiveParseFunction(final BackgroundDownloader downloader, final BackgroundTemplateMetadata task) {
        this.downloader = downloader;
        this.task = task;
    }

    @Override
    public Object apply(final Object o) throws Exception {
        // The raw Object is cast to File, so any other upstream value fails here with
        // ClassCastException.
        return downloader.parseAndInsert(task, (File) o);
    }
}
