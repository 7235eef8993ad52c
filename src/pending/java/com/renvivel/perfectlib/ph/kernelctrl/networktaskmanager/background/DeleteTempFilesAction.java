package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import app.prefs.StreamCopier;

import java.io.File;

/**
 * Deletes the downloaded archive and the temp folder once unzipping has succeeded.
 */
final class DeleteTempFilesAction implements sg.a_2 {
    private final File file;
    private final File tempFile;

    private DeleteTempFilesAction(File file, File tempFile) {
        this.file = file;
        this.tempFile = tempFile;
    }

    public static sg.a_2 create(final File file, final File tempFile) {
        return new DeleteTempFilesAction(file, tempFile);
    }

    @Override
    public final void run() {
        StreamCopier.delete(file);
        StreamCopier.delete(tempFile);
    }
}
