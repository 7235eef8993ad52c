package app.network;

import app.prefs.StreamCopier;
import com.renvivel.thirdparty.com.google.common.util.concurrent.FutureCallback;
import java.io.File;

class CleanupCallback implements FutureCallback<File> {

    private FileDownload fileDownload;

    CleanupCallback(FileDownload fileDownload) {
        this.fileDownload = fileDownload;
    }

    private void cleanup() {
        // tempFile is set only when an archive was extracted.
        if (fileDownload.tempFile != null) {
            StreamCopier.delete(fileDownload.tempFile);
        }
    }

    @Override
    public void onSuccess(File result) {
        cleanup();
    }

    @Override
    public void onFailure(Throwable t) {
        // On failure the downloaded archive is also removed, so no partial file is left behind.
        StreamCopier.delete(fileDownload.file2);
        cleanup();
    }
}
