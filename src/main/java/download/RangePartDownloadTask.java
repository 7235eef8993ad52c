/*
 * A part that downloads one byte range of a known-size file. prepare() first signals the manager's
 * start listener, then sets the range from this part's index, the file size and the part count.
 */
package download;

import app.prefs.Logger2;

/**
 * A DownloadTask with range part download support.
 * Each RangePartDownloadTask will only process given part of this file.
 *
 */
final class RangePartDownloadTask extends DownloadTask {
    private MultiPartTaskManager owner;
    private int partIndex;
    private int partCount;

    RangePartDownloadTask(MultiPartTaskManager owner, DownloadPart.Builder builder, int taskRetryCount, int partIndex, int partCount) {
        super(builder, 1);
        this.owner = owner;
        this.partIndex = partIndex;
        this.partCount = partCount;
    }

    @Override
    final void prepare() throws Exception {
        Logger2.info(MultiPartTaskManager.TAG, "[addDownloadTasks#" + owner.id + "] notifyPartStart::addDownloadTasks() #" + partIndex);

        if (owner.startFuture != null) {
            owner.startFuture.set(null);
        }

        // The range depends on all three values, so the manager's fileSize must already be final
        // when a part prepares.
        setByteRange(partIndex, owner.fileSize, partCount);
    }
}
