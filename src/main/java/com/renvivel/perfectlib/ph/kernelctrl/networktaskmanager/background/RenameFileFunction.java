/*
 * Map step that puts the extracted temp folder at its final path, then checks for cancellation and
 * reports 0.9.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import io.reactivex.functions.Function;

import app.prefs.StreamCopier;

import java.io.File;
import java.io.IOException;

final class RenameFileFunction implements Function<File, File> {
    private final BackgroundDownloader downloader;
    private final File dstFile;
    private final File srcFile;
    private final String srcPath;
    private final String dstPath;

    private RenameFileFunction(BackgroundDownloader downloader, File dstFile, File srcFile, String srcPath, String dstPath) {
        this.downloader = downloader;
        this.dstFile = dstFile;
        this.srcFile = srcFile;
        this.srcPath = srcPath;
        this.dstPath = dstPath;
    }

    public static Function<File, File> create(BackgroundDownloader downloader, File dstFile, File srcFile, String srcPath, String dstPath) {
        return new RenameFileFunction(downloader, dstFile, srcFile, srcPath, dstPath);
    }

    @Override
    public final File apply(final File file) throws Exception {
        // Move the unzipped folder into place, or copy it over an existing one.
        if (!dstFile.exists()) {
            // renameTo reports failure by returning false instead of throwing, so the result is
            // turned into an IOException naming both paths.
            if (!srcFile.renameTo(dstFile)) {
                throw new IOException("Can't rename src='" + srcPath + "' to dst='" + dstPath + "'");
            }
        } else {
            // Taken when the destination already exists, for example when the same guid is
            // downloaded again; the temp folder is copied onto it through StreamCopier.
            StreamCopier.copy(srcFile, dstFile);
        }

        downloader.checkCancelled();

        downloader.progress.onNext(0.9d);

        // Returns the final folder and ignores the incoming file, so the chain continues with the
        // installed path.
        return dstFile;
    }
}
