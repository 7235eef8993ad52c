/*
 * Helpers for attaching callbacks to Guava futures and for blocking on them. Before registering a
 * cleanup-aware callback with Guava on the given executor, addCallback wraps it in
 * FinallyCallback. That wrapper calls onFinally even when onSuccess or onFailure throws.
 * getUnchecked waits for a result without reacting to interrupts and rethrows failures through
 * ExceptionWrapper.
 */
package app.futures;

import app.prefs.ExceptionWrapper;
import app.threading.CallbackExecutor;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.Uninterruptibles;

import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public final class FutureCallbacks {
    static <V> app.futures.FutureCallback<V> withFinally(CleanupFutureCallback<V> callback) {
        return new FinallyCallback<>(callback);
    }

    public static <V> ListenableFuture<V> addCallbackOnMain(ListenableFuture<V> future, app.futures.FutureCallback<? super V> callback) {
        return addCallback(future, callback, CallbackExecutor.MAIN);
    }

    public static <V> ListenableFuture<V> addCallback(ListenableFuture<V> future, app.futures.FutureCallback<? super V> callback, Executor executor) {
        // Cleanup callbacks are wrapped so that onFinally runs after either outcome
        app.futures.FutureCallback<? super V> actualCallback = callback instanceof CleanupFutureCallback ? withFinally((CleanupFutureCallback<? super V>) callback) : callback;
        // Returns the future that was passed in, not a new one, so callers keep chaining on the
        // original.
        Futures.addCallback(future, actualCallback, executor);
        return future;
    }

    public static <V> V getUnchecked(Future<V> future) {
        try {
            // Keeps waiting if the thread is interrupted and restores the interrupt flag
            // afterwards. A cancelled future throws CancellationException, which passes through
            // without being wrapped.
            return Uninterruptibles.getUninterruptibly(future);
        } catch (ExecutionException e) {
            // Only the cause goes to ExceptionWrapper, so the ExecutionException layer is dropped.
            throw ExceptionWrapper.wrap(e.getCause());
        }
    }

    static final class FinallyCallback<V> extends app.futures.FutureCallback<V> {
        private final CleanupFutureCallback<V> callback;

        FinallyCallback(CleanupFutureCallback<V> callback) {
            this.callback = Objects.requireNonNull(callback);
        }

        @Override
        public final void onFailure(Throwable throwable) {
            try {
                callback.onFailure(throwable);
            } finally {
                callback.onFinally();
            }
        }

        @Override
        public final void onSuccess(V result) {
            try {
                callback.onSuccess(result);
            } finally {
                callback.onFinally();
            }
        }
    }
}
