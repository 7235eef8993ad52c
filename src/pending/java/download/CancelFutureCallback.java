package download;

import com.renvivel.thirdparty.com.google.common.util.concurrent.FutureCallback;
import com.renvivel.thirdparty.com.google.common.util.concurrent.ListenableFuture;
import com.renvivel.thirdparty.com.google.common.util.concurrent.c_2;

/**
 * Forwards cancellation of the report future to the combined part future.
 */
final class CancelFutureCallback implements FutureCallback {
    private MultiPartTaskManager owner;
    private c_2 wrapper;
    private ListenableFuture inner;

    CancelFutureCallback(MultiPartTaskManager owner, c_2 wrapper, ListenableFuture inner) {
        this.owner = owner;
        this.wrapper = wrapper;
        this.inner = inner;
    }

    @Override
    public final void onFailure(Throwable t) {
        if (wrapper.isCancelled()) {
            // Interrupts running work only when the callback thread is itself interrupted.
            boolean interrupt = Thread.currentThread().isInterrupted();
            inner.cancel(interrupt);
        }
    }

    @Override
    public final void onSuccess(Object result) {
    }
}
