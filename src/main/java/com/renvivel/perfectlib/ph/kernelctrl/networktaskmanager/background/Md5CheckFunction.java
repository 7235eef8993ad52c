/*
 * Map step after the download that compares the archive's MD5 with the metadata checksum, checks
 * for cancellation and marks the download phase as done.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import io.reactivex.functions.Function;

import android.text.TextUtils;

import com.google.common.hash.Hashing;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;

final class Md5CheckFunction implements Function<File, File> {
    private final BackgroundDownloader downloader;
    private final BackgroundTemplateMetadata task;

    private Md5CheckFunction(BackgroundDownloader downloader,
                             BackgroundTemplateMetadata task) {
        this.downloader = downloader;
        this.task = task;
    }

    public static Function<File, File> create(BackgroundDownloader downloader, BackgroundTemplateMetadata task) {
        return new Md5CheckFunction(downloader, task);
    }

    @Override
    public final File apply(final File file) throws Exception {
        // A null or empty checksum skips verification, so such templates are accepted without a
        // check.
        if (!TextUtils.isEmpty(task.checksum)) {
            final String checksum = Files.asByteSource(file).hash(Hashing.md5()).toString();
            // Guava's HashCode.toString gives lowercase hex and the comparison is exact, so a
            // checksum in uppercase would not match.
            if (!TextUtils.equals(task.checksum, checksum)) {
                throw new IOException("MD5 check failed");
            }
        }

        downloader.checkCancelled();

        // This is 0.05 + 0.8 in floating point, the top of the download range.
        downloader.progress.onNext(0.8500000000000001d);

        return file;
    }
}
