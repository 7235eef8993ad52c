package observers;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Observer;

import io.reactivex.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.internal.util.NotificationLite;

/**
 * Serializes access to the {@link Observer#onNext(Object)},
 * {@link Observer#onError(Throwable)} and {@link Observer#onComplete()} methods of an {@link Observer} to ensure the
 * calls don't overlap.
 * <p>
 * Calls that arrive while another call is emitting are queued and delivered by the emitting
 * thread before it returns; an error queued this way is placed ahead of the items still waiting.
 * <p>Note that emitted items are not cut off when the underlying {@code Observer} calls
 * {@code dispose()} on its {@code Disposable}.
 */
public final class SerializedObserver<T> implements Disposable, Observer<T> {

    private Observer<? super T>   downstream;
    private boolean             delayError;
    private Disposable               upstream;

    /**
     * While set, one thread owns delivery to downstream and other callers only queue. Both this
     * flag and the queue are guarded by this monitor.
     */
    private boolean emitting;
    private AppendOnlyLinkedArrayList<Object> queue;

    /**
     * Volatile so the checks outside the lock can return early; each check is repeated inside the
     * lock.
     */
    private volatile boolean done;

    /**
     * Delivers queued notifications until the queue is empty, then clears emitting under the same
     * lock so nothing added in between is left behind.
     */
    private void drainLoop() {
        for (; ; ) {
            AppendOnlyLinkedArrayList<Object> q;
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            // True once a terminal notification was delivered. The loop then stops with emitting
            // still set, so no later item reaches downstream.
            if (q.accept(downstream)) {
                return;
            }
        }
    }

    /**
     * Construct a SerializedObserver by wrapping the given actual {@link Observer}.
     *
     * @param actual the actual Observer to wrap, not null (not verified)
     */
    public SerializedObserver(Observer<? super T> actual) {
        this(actual, false);
    }

    /**
     * Construct a SerializedObserver by wrapping the given actual {@link Observer}.
     *
     * @param actual     the actual Observer to wrap, not null (not verified)
     * @param delayError ignored; a queued error always goes ahead of pending items
     */
    private SerializedObserver(Observer<? super T> actual, boolean delayError) {
        this.downstream = actual;
        this.delayError = false;
    }

    @Override
    public void onSubscribe(Disposable s) {
        // A second onSubscribe is rejected and the first upstream is kept.
        if (DisposableHelper.validate(this.upstream, s)) {
            this.upstream = s;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        // A null item cancels upstream and is turned into an error.
        if (t == null) {
            upstream.dispose();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<>(4);
                    queue = q;
                }
                q.add(NotificationLite.next(t));
                return;
            }

            // Delivery happens outside the lock so downstream callbacks never run while holding
            // the monitor.
            emitting = true;
        }

        downstream.onNext(t);

        drainLoop();
    }

    @Override
    public void onError(Throwable t) {
        // An error after termination goes to the global handler, never downstream.
        if (done) {
            RxJavaPlugins.onError(t);
            return;
        }

        boolean reportError;

        synchronized (this) {
            reportError = true;
            if (!done) {
                if (emitting) {
                    // Set at once so later calls are dropped, even though the error is only
                    // delivered when the emitting thread drains the queue.
                    done = true;
                    AppendOnlyLinkedArrayList<Object> q = queue;
                    if (q == null) {
                        q = new AppendOnlyLinkedArrayList<>(4);
                        queue = q;
                    }
                    Object error = NotificationLite.error(t);
                    if (delayError) {
                        q.add(error);
                    } else {
                        q.setFirst(error);
                    }

                    return;
                }
                done = true;
                // Left set after termination; with done also set, later calls return before
                // touching the queue.
                emitting = true;
                reportError = false;
            }
        }

        if (reportError) {
            RxJavaPlugins.onError(t);
        } else {
            downstream.onError(t);
        }
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }

        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<>(4);
                    queue = q;
                }
                q.add(NotificationLite.complete());
                return;
            }
            done = true;
            emitting = true;
        }

        downstream.onComplete();
    }

    @Override
    public void dispose() {
        upstream.dispose();
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }
}
