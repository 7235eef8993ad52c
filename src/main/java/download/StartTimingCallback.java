/*
 * Logs how the whole download ended: a warning with the cause on failure, or the elapsed
 * milliseconds since start() on success.
 */
package download;

import app.futures.FutureCallback;
import app.prefs.Logger2;

import java.util.concurrent.TimeUnit;

final class StartTimingCallback extends FutureCallback {
    private MultiPartTaskManager owner;
    private long startNanos;

    StartTimingCallback(MultiPartTaskManager owner, long startNanos) {
        this.owner = owner;
        this.startNanos = startNanos;
    }

    @Override
    public final void onFailure(Throwable t) {
        Logger2.warn(MultiPartTaskManager.TAG, "[start#" + owner.id + "] failed downloadUri=" + String.valueOf(owner.downloadUri), t);
    }

    @Override
    public final void onSuccess(Object result) {
        long endNanos = System.nanoTime();
        // toMillis truncates, so a difference of 1,500,999,999 ns logs elapsedMs=1500.
        long elapsed = TimeUnit.NANOSECONDS.toMillis(endNanos - startNanos);
        Logger2.info(MultiPartTaskManager.TAG, "[start#" + owner.id + "] end elapsedMs=" + elapsed + ", downloadUri=" + String.valueOf(owner.downloadUri));
    }
}
