/*
 * Base for prioritized work that reports through a Guava SettableFuture: run checks state, calls
 * compute and stores its result or its thrown error in the future. Pause and cancel only change
 * state, and the work stops when checkState next throws. A paused run leaves the future pending
 * and marks the task suspended, so a scheduler can resume it and run the same object again.
 */
package app.network;

import app.network.NetworkTaskManager.Priority;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.Objects;

abstract class NetworkTask<Result> implements Runnable {
    private final Priority priority;
    private final SettableFuture<Result> future = SettableFuture.create();
    /**
     * Captured when the task object is built, not when it first runs.
     */
    private final long startNanos = System.nanoTime();
    private volatile boolean paused;
    private volatile boolean suspended;

    NetworkTask(final Priority priority) {
        Objects.requireNonNull(priority, "priority must not be null");
        this.priority = priority;
    }

    protected abstract Result compute();

    final boolean fail(final Throwable cause) {
        return future.setException(cause);
    }

    final Priority getPriority() {
        return priority;
    }

    @Override
    public final void run() {
        try {
            checkState();

            final Result result = compute();
            future.set(result);
        } catch (final PausedException e) {
            // The future is left pending so the same task can complete on a later run after
            // resume.
            suspended = true;
        } catch (final Throwable cause) {
            // After cancel, CanceledException lands here, and setException on an already cancelled
            // future has no effect.
            future.setException(cause);
        }
    }

    final void checkState() {
        if (future.isCancelled()) {
            throw new CanceledException();
        }
        if (paused) {
            throw new PausedException();
        }
    }

    public boolean cancel(final boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    final void pause() {
        paused = true;
    }

    final boolean isSuspended() {
        return suspended;
    }

    final void resume() {
        paused = false;
        suspended = false;
    }

    final long getStartNanos() {
        return startNanos;
    }

    public ListenableFuture<Result> getFuture() {
        return future;
    }

    /**
     * Represents a task has been canceled.
     */
    static final class CanceledException extends TaskControlException {
    }

    /**
     * Represents a task has been paused.
     */
    static final class PausedException extends TaskControlException {
    }

    static class TaskControlException extends RuntimeException {
        private TaskControlException() {
        }
    }
}
