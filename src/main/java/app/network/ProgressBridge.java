/*
 * Forwards each DownloadTask progress value to the owning FileDownload, which passes it to every
 * listener registered there.
 */
package app.network;

class ProgressBridge implements ProgressListener {

    private FileDownload fileDownload;

    ProgressBridge(FileDownload fileDownload) {
        this.fileDownload = fileDownload;
    }

    @Override
    public void onProgress(double progress) {
        fileDownload.notifyProgress(progress);
    }
}
