/*
 * Cleanup run through doFinally in the unzip step, deleting the downloaded archive and then the
 * temp extraction folder whatever the outcome of that step.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import app.prefs.StreamCopier;

import java.io.File;

final class DeleteTempFilesAction implements io.reactivex.functions.Action {
    private final File file;
    private final File tempFile;

    private DeleteTempFilesAction(File file, File tempFile) {
        this.file = file;
        this.tempFile = tempFile;
    }

    public static io.reactivex.functions.Action create(final File file, final File tempFile) {
        return new DeleteTempFilesAction(file, tempFile);
    }

    @Override
    public final void run() {
        StreamCopier.deleteFile(file);
        StreamCopier.deleteFile(tempFile);
    }
}
