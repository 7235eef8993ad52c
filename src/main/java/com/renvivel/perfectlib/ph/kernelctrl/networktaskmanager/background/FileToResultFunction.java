/*
 * An RxJava Function that maps each File to the result of BackgroundDownloader.createUnzipSingle,
 * which receives one AtomicReference captured when this instance is created.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import io.reactivex.functions.Function;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

final class FileToResultFunction implements Function {
    public static Function create(final BackgroundDownloader downloader, final AtomicReference reference) {
        return new FileToResultFunction(downloader, reference);
    }

    private final BackgroundDownloader downloader;
    private final AtomicReference reference;

    private FileToResultFunction(final BackgroundDownloader downloader, final AtomicReference reference) {
        this.downloader = downloader;
        this.reference = reference;
    }

    @Override
    public Object apply(final Object o) throws Exception {
        // Every apply passes the same AtomicReference, so state that createUnzipSingle keeps in it
        // outlives a single element.
        return downloader.createUnzipSingle(reference, (File) o);
    }
}
