/*
 * An RxJava Consumer that logs a failed unzip or parse at warn level with the task guid, download
 * URL, zip path and zip size.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import io.reactivex.functions.Consumer;
import app.prefs.Logger2;

import java.io.File;

final class UnzipFailureLogger implements Consumer {
    public static Consumer create(final BackgroundTemplateMetadata task, final File zipFile) {
        return new UnzipFailureLogger(task, zipFile);
    }

    private final BackgroundTemplateMetadata task;
    private final File zipFile;

    private UnzipFailureLogger(final BackgroundTemplateMetadata task, final File zipFile) {
        this.task = task;
        this.zipFile = zipFile;
    }

    @Override
    public void accept(final Object o) {
        final Throwable throwable = (Throwable) o;
        // Path and length are read when the error arrives; File.length returns 0 for a missing
        // file, so a logged size of 0 may mean the file was deleted.
        Logger2.warn("BackgroundDownloader", "unzip or parse failed, guid=" + task.guid + " download url=" + task.downloadUrl + " zip file=" + zipFile.getAbsolutePath() + " zip file size=" + zipFile.length(), throwable);
    }
}
