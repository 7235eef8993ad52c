/*
 * Logs the end of one part: a warning with the throwable on failure, or an info line on success.
 * Each line carries the manager id, the part index and the download URI, and no state changes.
 */
package download;

import app.futures.FutureCallback;
import app.prefs.Logger2;

final class PartCallback extends FutureCallback {
    private MultiPartTaskManager owner;
    private int partIndex;

    PartCallback(MultiPartTaskManager owner, int partIndex) {
        this.owner = owner;
        this.partIndex = partIndex;
    }

    @Override
    public final void onFailure(Throwable t) {
        Logger2.warn(
                MultiPartTaskManager.TAG,
                "[part#" + owner.id + "] part=" +
                        partIndex + " failed, downloadUri=" +
                        String.valueOf(owner.downloadUri), t
        );
    }

    @Override
    public final void onSuccess(Object result) {
        Logger2.info(
                MultiPartTaskManager.TAG,
                "[part#" + owner.id + "] part=" +
                        partIndex + " end, downloadUri=" +
                        String.valueOf(owner.downloadUri)
        );
    }
}
