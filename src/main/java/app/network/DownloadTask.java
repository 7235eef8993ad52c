/*
 * Network task that runs a multi-part download and reports its progress. The constructor builds a
 * MultiPartTaskManager from the request settings and ties its part-start future to TaskCallback.
 * compute then starts the transfer, or on a resume requeues the runnables saved at pause. It then
 * waits up to 100 ms per round for the transfer, reading the average progress until it reaches 1
 * and passing each value to the progress listeners. The outcome is reported to the
 * DownloadListener as complete, pause, cancel or error, and the exception is rethrown so the
 * task's future fails.
 */
package app.network;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import app.prefs.ExceptionWrapper;
import download.DownloadRequestBuilder;
import download.MultiPartTaskManager;
import download.TaskPriority;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class DownloadTask extends NetworkTask<File> {
    private final File file;
    private final KeyBase key;
    final DownloadListener listener;
    /**
     * volatile because the download thread writes it while other threads read it through
     * getProgressValue.
     */
    private volatile double progress;
    private final MultiPartTaskManager progressTracker;
    /**
     * Runnables collected from the executor when the task pauses; the next compute call requeues
     * them instead of starting the transfer again.
     */
    private volatile Collection<Runnable> pendingRunnables;
    /**
     * Guarded by this; copyListeners takes a copy under the lock so the listener calls run outside
     * it.
     */
    private final List<ProgressListener> progressListeners = new ArrayList();
    /**
     * Future of the whole transfer; it is null until the first run, which is how download tells a
     * fresh start from a resume.
     */
    private volatile ListenableFuture<?> future2;

    @Override
    protected final File compute() {
        return download();
    }

    private DownloadTask(Builder builder) {
        super(builder.priorityLevel);

        this.file = builder.file;
        this.key = builder.key;
        // The task's own future is used as the tag here, and again as the lookup key in getTasksOf
        // when the task pauses.
        final DownloadRequestBuilder requestBuilder = NetworkExecutors.getExecutor().setTag(getFuture()).setPriority(TaskPriority.BACKGROUND).setTarget(builder.uri, builder.file);

        // builder.priority holds the value set through maxRetries; its default, MAX_VALUE, leaves
        // the retry count unset.
        if (builder.priority != Integer.MAX_VALUE) {
            requestBuilder.setRetryCount(builder.priority);
        }

        final SettableFuture<Void> future = SettableFuture.create();
        // With the direct executor, TaskCallback runs on whichever thread completes the part-start
        // future.
        Futures.addCallback(future, new TaskCallback(this), MoreExecutors.directExecutor());

        requestBuilder.setPartStartListener(future);
        this.progressTracker = requestBuilder.build();
        this.listener = builder.listener;
    }

    private File download() {
        try {
            // Any PausedException or CanceledException thrown here lands in the catch below, which
            // reports it to the listener before rethrowing.
            checkState();

            if (future2 == null) {
                future2 = progressTracker.start();
            } else {
                NetworkExecutors.requeue(pendingRunnables);
            }

            progress = progressTracker.getAverageProgress();
            // The double is compared with 1.0f, which is exactly 1.0; a reading such as 0.42 keeps
            // the loop going, and pollProgress returns 1 once the transfer future is done.
            while (progress != 1.0f) {
                progress = pollProgress();

                final double prog = progress;

                // No progress is reported after the task's future has been cancelled or completed.
                if (!getFuture().isCancelled() && !getFuture().isDone()) {
                    final List<ProgressListener> copy = copyListeners();

                    for (final ProgressListener progressListener : copy) {
                        progressListener.onProgress(prog);
                    }
                }

                // Checked on every round so that a pause or cancel stops the loop within about one
                // 100 ms wait.
                checkState();
            }

            // Blocks until the transfer future finishes, even when the average progress reached 1
            // first, and turns a transfer failure into ExecutionException.
            future2.get();
            listener.onComplete();

            return file;
        } catch (Throwable e) {
            // A pause leaves future2 in place and saves this task's queued runnables, so the next
            // compute call resumes them.
            if (e instanceof PausedException) {
                listener.onPause();
                pendingRunnables = NetworkExecutors.getTasksOf(getFuture());
                throw ExceptionWrapper.propagate(e);
            }

            // The cause is rethrown directly, and this branch calls no listener method.
            if (e instanceof ExecutionException) {
                Throwable cause = e.getCause();
                throw ExceptionWrapper.propagate((cause != null) ? cause : e);
            }

            // A cancel also cancels the transfer future with interruption, if the transfer was
            // started.
            if (e instanceof CanceledException) {
                listener.onCancel();
                if (future2 != null) {
                    future2.cancel(true);
                }
                throw ExceptionWrapper.propagate(e);
            }

            listener.onError(e);
            throw ExceptionWrapper.propagate(e);
        }
    }

    private double pollProgress() {
        try {
            // A finished transfer gives 1, a timeout gives the current average, and a failure
            // rethrows its cause.
            future2.get(100L, TimeUnit.MILLISECONDS);
            return 1.0f;
        } catch (TimeoutException te) {
            return progressTracker.getAverageProgress();
        } catch (ExecutionException oops) {
            Throwable cause = oops.getCause();
            throw ExceptionWrapper.propagate(cause != null ? cause : oops);
        } catch (Throwable oops) {
            throw ExceptionWrapper.propagate(oops);
        }
    }

    private List<ProgressListener> copyListeners() {
        synchronized (this) {
            return new ArrayList<>(progressListeners);
        }
    }

    @Override
    public boolean cancel(boolean mayInterrupt) {
        return super.cancel(mayInterrupt);
    }

    @Override
    public ListenableFuture getFuture() {
        return super.getFuture();
    }

    public static final class Builder {
        private NetworkTaskManager.Priority priorityLevel = NetworkTaskManager.Priority.NORMAL;
        private int priority = Integer.MAX_VALUE;
        private KeyBase key = Keys.NULL_KEY;
        private final URI uri;
        private final File file;
        private DownloadListener listener = DownloadListener.EMPTY;

        public Builder(URI uri, File file) {
            this.uri = Objects.requireNonNull(uri, "uri can't be null");
            this.file = Objects.requireNonNull(file, "file can't be null");
        }

        public final DownloadTask build() {
            return new DownloadTask(this);
        }

        public final Builder key(KeyBase key) {
            this.key = Objects.requireNonNull(key, "key can't be null");
            return this;
        }

        public final Builder listener(DownloadListener listener) {
            // Accepts null, which would make the task throw when it first calls the listener.
            this.listener = listener;
            return this;
        }

        public final Builder priority(NetworkTaskManager.Priority priority) {
            this.priorityLevel = Objects.requireNonNull(priority, "priority can't be null");
            return this;
        }

        public final Builder maxRetries(int retries) {
            priority = retries;
            return this;
        }
    }

    /**
     * The last value written by download; it is 0 before the first reading.
     */
    public final double getProgressValue() {
        return progress;
    }

    public final void addProgressListener(ProgressListener listener) {
        synchronized (this) {
            progressListeners.add(listener);
        }
    }

    /**
     * Redeclaring equals as abstract makes every key type define its own equality.
     */
    public abstract static class KeyBase {
        @Override
        public abstract boolean equals(Object object);

    }
}
