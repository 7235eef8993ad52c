/*
 * Last step of a FileDownload chain: it deletes the temporary extraction folder if one was
 * created, and on failure it also deletes the downloaded file.
 */
package app.network;

import app.prefs.StreamCopier;
import app.futures.FutureCallback;
import java.io.File;

class CleanupCallback extends FutureCallback<File> {

    private FileDownload fileDownload;

    CleanupCallback(FileDownload fileDownload) {
        this.fileDownload = fileDownload;
    }

    /**
     * tempFile stays null when no target directory is set, so then nothing is deleted here.
     */
    private void cleanup() {
        if (fileDownload.tempFile != null) {
            StreamCopier.deleteFile(fileDownload.tempFile);
        }
    }

    @Override
    public void onSuccess(File result) {
        cleanup();
    }

    @Override
    public void onFailure(Throwable t) {
        StreamCopier.deleteFile(fileDownload.file2);
        cleanup();
    }
}
