/*
 * Passes cancellation of the unknown-size report future down to the combined part future it waits
 * on. Completion of the report, successful or failed, otherwise has no effect here.
 */
package download;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;

final class CancelFutureCallback implements FutureCallback {
    private MultiPartTaskManager owner;
    private ListenableFutureTask wrapper;
    private ListenableFuture inner;

    CancelFutureCallback(MultiPartTaskManager owner, ListenableFutureTask wrapper, ListenableFuture inner) {
        this.owner = owner;
        this.wrapper = wrapper;
        this.inner = inner;
    }

    @Override
    public final void onFailure(Throwable t) {
        // Cancellation arrives here as a failure; the current thread's interrupt flag decides
        // whether the inner future may interrupt its work.
        if (wrapper.isCancelled()) {
            boolean interrupt = Thread.currentThread().isInterrupted();
            inner.cancel(interrupt);
        }
    }

    @Override
    public final void onSuccess(Object result) {
    }
}
