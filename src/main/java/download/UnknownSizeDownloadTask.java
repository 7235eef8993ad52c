/*
 * The single task used when the file size is unknown. Its prepare() only signals the manager's
 * start listener and sets no byte range.
 */
package download;

import app.prefs.Logger2;

/**
 * A DownloadTask without part download support.
 *
 */
final class UnknownSizeDownloadTask extends DownloadTask {
    private MultiPartTaskManager owner;
    UnknownSizeDownloadTask(MultiPartTaskManager owner, DownloadPart.Builder builder, int taskRetryCount) {
        // Passes 2 to DownloadTask, where the other part types pass 1.
        super(builder, 2);
        this.owner = owner;
    }

    @Override
    final void prepare() throws Exception {
        Logger2.info(MultiPartTaskManager.TAG, "[addDownloadTasksWithoutKnownSize#" + owner.id + "] notifyPartStart::addDownloadTasksWithoutKnownSize() #1");

        if (owner.startFuture != null) {
            owner.startFuture.set(null);
        }
    }
}
