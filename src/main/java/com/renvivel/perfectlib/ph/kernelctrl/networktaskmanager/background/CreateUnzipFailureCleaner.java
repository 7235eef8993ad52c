/*
 * Rx error hook for the unzip step that logs the failure with the guid and then deletes the file
 * given at creation, which createUnzipSingle passes as the final template folder.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import common.Logger;
import app.prefs.StreamCopier;

import java.io.File;

final class CreateUnzipFailureCleaner implements io.reactivex.functions.Consumer<Throwable> {
    private final String guid;
    private final File file;

    private CreateUnzipFailureCleaner(String guid, File file) {
        this.guid = guid;
        this.file = file;
    }

    public static io.reactivex.functions.Consumer<Throwable> create(final String guid, final File file) {
        return new CreateUnzipFailureCleaner(guid, file);
    }

    @Override
    public final void accept(final Throwable throwable) {
        Logger.error("BackgroundDownloader", "[createUnzipSingle] failed. guid=" + guid, throwable);
        // Runs after logging, so the log entry is written before any deletion is attempted.
        StreamCopier.deleteFile(file);
    }
}
