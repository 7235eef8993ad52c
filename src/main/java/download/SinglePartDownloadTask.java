/*
 * A whole-file part used when only one part is needed. Its prepare() signals the manager's start
 * listener and sets no byte range.
 */
package download;

import app.prefs.Logger2;

/**
 * A DownloadTask with single part download support.
 *
 */
final class SinglePartDownloadTask extends DownloadTask {
    private MultiPartTaskManager owner;
    SinglePartDownloadTask(MultiPartTaskManager owner, DownloadPart.Builder builder, int taskRetryCount) {
        super(builder, 1);
        this.owner = owner;
    }

    @Override
    final void prepare() throws Exception {
        Logger2.info(MultiPartTaskManager.TAG, "[addDownloadTasks#" + owner.id + "] notifyPartStart::addDownloadTasks() #1");

        // startFuture may be null; only the first set on it takes effect.
        if (owner.startFuture != null) {
            owner.startFuture.set(null);
        }
    }
}
