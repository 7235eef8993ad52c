/*
 * When the known-size report future is cancelled, cancels the shared result future and every part
 * in the given list, so no round of work keeps running for an abandoned download. Other outcomes
 * are ignored.
 */
package download;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.SettableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;

import java.util.List;
import java.util.concurrent.Future;

final class CancelPropagationCallback implements FutureCallback {
    private MultiPartTaskManager owner;
    private ListenableFutureTask future;
    private SettableFuture tracker;
    private List tasks;

    CancelPropagationCallback(MultiPartTaskManager owner, ListenableFutureTask future, SettableFuture tracker, List tasks) {
        this.owner = owner;
        this.future = future;
        this.tracker = tracker;
        this.tasks = tasks;
    }

    @Override
    public final void onFailure(Throwable t) {
        if (future.isCancelled()) {
            // The current thread's interrupt flag is reused as mayInterruptIfRunning for the
            // tracker and for each part.
            boolean mayInterruptIfRunning = Thread.currentThread().isInterrupted();
            tracker.cancel(mayInterruptIfRunning);
            for (Object task : tasks) {
                ((Future) task).cancel(mayInterruptIfRunning);
            }
        }
    }

    @Override
    public final void onSuccess(Object result) {
    }
}
