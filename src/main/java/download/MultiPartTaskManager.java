/*
 * Coordinates one download split into parts, and start() may run once. It builds a shared
 * DownloadPart.Builder, then takes one of two paths. With a known size, range parts run through
 * AttemptCallable on sharedPool, and RetryCallback resubmits failed parts into the same result
 * future. With an unknown size, one task is combined with allAsList and never retried. In both
 * paths a FinalReportCallable runs when the combined future completes and turns the parts list
 * into a FinalReport, while a cancel callback passes cancellation of the report back to the work.
 * Every change to tasks and parts synchronizes on the executor's task queue object.
 */
package download;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;
import com.google.common.util.concurrent.Uninterruptibles;

import app.common.TaskExecutors;
import executors.ThreadFactorySpec;
import app.futures.FutureCallbacks;
import app.prefs.CollectionUtils;
import app.prefs.ExceptionWrapper;
import app.prefs.Logger2;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Splits one download into parts, runs them and retries the failed ones.
 */
public final class MultiPartTaskManager {
    /**
     * Log tag shared with the part, retry, timing and task classes of this package.
     */
    static final String TAG = "MultiPartTaskManager";
    /**
     * getAndIncrement gives each manager a distinct id that tags its log lines.
     */
    private static final AtomicInteger idCounter = new AtomicInteger();

    private static final int numMaxThreads = 8;

    /**
     * Runs AttemptCallable rounds for every manager; the part downloads themselves run on the
     * DownloadManager executor.
     */
    static final ExecutorService sharedPool;

    static {
        // Core size equals maximum and the queue is unbounded, so at most 8 threads run and extra
        // rounds wait in the queue.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(numMaxThreads, numMaxThreads, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactorySpec().setName("AttemptDownloadExecutor").build());
        // Lets even core threads exit after 1 second idle, so the pool holds no threads between
        // downloads.
        pool.allowCoreThreadTimeOut(true);
        sharedPool = pool;
    }

    final int id = idCounter.getAndIncrement();
    final URI downloadUri;
    private final File downloadTarget;
    private final Object owner;
    private final TaskPriority priority;
    /**
     * Filled from the request's retryCount and passed to the part builder as bufferSize.
     */
    private final int bufferSize;
    /**
     * Chooses the path in start(): above 0 means range parts, otherwise one unknown-size task.
     */
    final int fileSize;
    final DownloadManager executor;
    /**
     * May be null; each part's prepare() sets it to signal that a part has begun, and only the
     * first set takes effect.
     */
    final SettableFuture<Void> startFuture;
    /**
     * Created in start(); every part and every retry task is built from it.
     */
    DownloadPart.Builder builder;
    /**
     * Parts currently in play; retries swap failed entries for new ones, and progress, submission
     * and report cancellation all read it.
     */
    final List<DownloadPart> tasks = new ArrayList<>();
    /**
     * Tasks whose stats go into the FinalReport in list order; the retry logic keeps it in step
     * with tasks.
     */
    final List<DownloadTask> parts = new ArrayList<>();
    /**
     * 0 before start() and 1 after; a nonzero value blocks a second start.
     */
    private int status = 0;

    /**
     * Executor, URI and target file are required and fail fast with NullPointerException; the
     * other fields are copied as given.
     */
    MultiPartTaskManager(final DownloadRequestBuilder downloadRequestBuilder) {
        executor = Objects.requireNonNull(downloadRequestBuilder.task, "executor == null");
        downloadUri = Objects.requireNonNull(downloadRequestBuilder.url, "downloadUri == null");
        downloadTarget = Objects.requireNonNull(downloadRequestBuilder.file, "downloadTarget == null");
        fileSize = 0;
        owner = downloadRequestBuilder.tag;
        priority = downloadRequestBuilder.priority;
        startFuture = downloadRequestBuilder.partStartListener;
        bufferSize = downloadRequestBuilder.retryCount;
    }

    /**
     * Known-size path: AttemptCallable submits the parts, and RetryCallback later completes result
     * with a File or an exception. reportFuture runs as a listener of result, so
     * FinalReportCallable starts only once result is done. CancelPropagationCallback cancels
     * result and each part if the caller cancels reportFuture.
     */
    private ListenableFuture<FinalReport> executeTasks(final List<DownloadPart> tasks) {
        Logger2.info(TAG, "[executeDownloadTaskV2#" + id + "] task count:" + tasks.size());
        final SettableFuture<File> result = SettableFuture.create();
        sharedPool.submit(new AttemptCallable(this, tasks, result, /* notifyOwner */true));
        final ListenableFutureTask reportFuture = ListenableFutureTask.create(new FinalReportCallable(result));
        result.addListener(reportFuture, TaskExecutors.ANY);
        Futures.addCallback(reportFuture, new CancelPropagationCallback(this, reportFuture, result, tasks), TaskExecutors.ANY);
        return reportFuture;
    }

    /**
     * Records a task for the final report under the same lock as every other change to tasks and
     * parts.
     */
    final void trackErrorTask(final DownloadTask task) {
        synchronized (executor.getTaskQueue()) {
            this.parts.add(task);
        }
    }

    /**
     * Logs the part's success or failure under the given index; it changes no state.
     */
    private void attachPartCallback(final DownloadTask task, final int index) {
        FutureCallbacks.addCallback(task, new PartCallback(this, index), TaskExecutors.ANY);
    }

    final void addTask(final DownloadPart task) {
        synchronized (executor.getTaskQueue()) {
            this.tasks.add(task);
        }
    }

    /**
     * Hands each part to the DownloadManager while holding its task queue lock, so a batch is
     * queued without interleaving list changes. Retry rounds pass false, so the owner key is
     * updated only on the first round.
     */
    private void submitToExecutor(final List<DownloadPart> tasks, final boolean notifyOwner) {
        Logger2.info(TAG, "[submitToExecutor#" + id + "] task count:" + tasks.size());
        synchronized (executor.getTaskQueue()) {
            for (DownloadPart task : tasks) {
                executor.execute(task);
            }

            if (notifyOwner && owner != null) {
                executor.updateKey(owner);
            }
        }
    }

    /**
     * Splits fileSize into parts and registers each in tasks and parts with a log callback. It
     * then starts them on a copy of tasks, so later retries that edit tasks do not shift the
     * indexes RetryCallback matches against.
     */
    private ListenableFuture<FinalReport> addDownloadTasks() {
        final int len = fileSize;
        final int partCount;
        // Count whole parts; a remainder of at least the minimum part size becomes one more part.
        if (len >= RetryPolicy.partSize + RetryPolicy.minPartSize) {
            // Example, if partSize were 10 and minPartSize 3: a length of 23 subtracts 10 twice,
            // then counts the 3 left over, giving 3. A length of 22 drops its 2 left over and
            // gives 2, and 20 stops on value 0 with 2.
            int pc = 0;
            int value = len;
            do {
                if (value > 0) {
                    // A remainder smaller than the minimum part size is not counted as a part.
                    if (value >= RetryPolicy.partSize) {
                        value -= RetryPolicy.partSize;
                        pc++;
                    } else {
                        if (value >= RetryPolicy.minPartSize) {
                            pc++;
                        }
                        break;
                    }
                } else {
                    break;
                }
            } while (true);
            partCount = pc;
        } else {
            // fileSize is too small to be split
            partCount = 1;
        }

        Logger2.info(TAG, "[addDownloadTasks#" + id + "] File size=" + fileSize + ", parts=" + partCount);

        // The lone part is logged as part 1, while range parts use indexes from 0.
        if (partCount == 1) {
            final SinglePartDownloadTask singlePart = new SinglePartDownloadTask(this, builder, 1);
            this.addTask(singlePart);
            this.trackErrorTask(singlePart);
            this.attachPartCallback(singlePart, 1);
        } else {
            // Add part task
            for (int i = 0; i < partCount; i++) {
                // Each range task gets its own index and the total count, so its prepare() can
                // pick its byte range.
                final RangePartDownloadTask rangePartTask = new RangePartDownloadTask(this, builder, 1, i, partCount);
                this.addTask(rangePartTask);
                this.trackErrorTask(rangePartTask);
                this.attachPartCallback(rangePartTask, i);
            }
        }

        final List<DownloadPart> copyTasks = new ArrayList<>(this.tasks);
        return executeTasks(copyTasks);
    }

    /**
     * Unknown-size path: one task and no retry round. allAsList fails as soon as the task fails,
     * and CancelFutureCallback cancels that combined future when reportFuture is cancelled.
     */
    private ListenableFuture<FinalReport> addDownloadTasksWithoutKnownSize() {
        Logger2.info(TAG, "[addDownloadTasksWithoutKnownSize#" + id + "] start");
        final UnknownSizeDownloadTask task = new UnknownSizeDownloadTask(this, builder, 2);
        this.addTask(task);
        this.trackErrorTask(task);
        this.attachPartCallback(task, 1);

        final List<DownloadPart> copyTasks = this.tasks;
        Logger2.info(TAG, "[executeDownloadTask#" + id + "] task count:" + copyTasks.size());
        final long startNs = System.nanoTime();
        this.submitToExecutor(copyTasks, /* notifyOwner */true);
        final ListenableFuture<List<File>> future = Futures.allAsList(copyTasks);
        final ListenableFutureTask reportFuture = ListenableFutureTask.create(new FinalReportCallable(future));
        future.addListener(reportFuture, TaskExecutors.ANY);
        Futures.addCallback(reportFuture, new CancelFutureCallback(this, reportFuture, future), TaskExecutors.ANY);
        return reportFuture;
    }

    /**
     * Starts the download. May be called only once.
     *
     * @return A ListenableFuture of the final report of the download
     */
    public final ListenableFuture<FinalReport> start() {
        if (status != 0) {
            throw new IllegalStateException("current status is" + status);
        }
        status = 1;

        final DownloadPart.Builder downloadPartBuilder = new DownloadPart.Builder(downloadUri, downloadTarget);
        // Parts are tagged with the owner when one was given, otherwise with this manager.
        builder = downloadPartBuilder.tag(owner != null ? owner : this).priority(priority).bufferSize(bufferSize);
        Logger2.info(TAG, "[start#" + id + "] builder downloadUri=" + downloadUri);

        // Taken before any part is created, so the logged elapsed time covers setup as well as the
        // whole download.
        final long ts = System.nanoTime();
        final StartTimingCallback cb = new StartTimingCallback(this, ts);

        final ListenableFuture<FinalReport> result = this.fileSize > 0
                ? addDownloadTasks()
                : addDownloadTasksWithoutKnownSize();
        // Attaches the timing log to the report future and returns the result of that call.
        return FutureCallbacks.addCallback(result, cb, TaskExecutors.ANY);
    }

    /**
     * Get average progress from all part tasks.
     *
     * @return Returns current progress.
     */
    public final double getAverageProgress() {
        // An empty list returns 0 before any division.
        if (tasks.isEmpty()) {
            return 0;
        }

        // Mean of part progress, summed under the queue lock so a retry cannot change the list
        // mid-loop; parts at 0.2, 0.5 and 0.8 give 0.5.
        double progress = 0;
        synchronized (executor.getTaskQueue()) {
            for (DownloadPart part : tasks) {
                progress += part.getProgress();
            }

            progress /= tasks.size();
        }

        return progress;
    }

    /**
     * One submission round: it waits on all given parts together and hands the outcome to
     * RetryCallback, which may start another round with the failed parts.
     */
    final class AttemptCallable implements Callable {
        private final boolean shouldNotify;
        final List<DownloadPart> parts;
        final SettableFuture<File> result;
        final MultiPartTaskManager manager;

        AttemptCallable(MultiPartTaskManager manager, List<DownloadPart> downloadParts, SettableFuture<File> result, boolean shouldNotify) {
            this.manager = manager;
            this.parts = downloadParts;
            this.result = result;
            this.shouldNotify = shouldNotify;
        }

        @Override
        public Object call() throws Exception {
            // Created before submission. successfulAsList yields null for any part that fails or
            // is cancelled and keeps each result at its part's index; RetryCallback relies on
            // both.
            ListenableFuture<List<File>> future = Futures.successfulAsList(parts);
            submitToExecutor(parts, shouldNotify);
            Futures.addCallback(future, new RetryCallback(this), TaskExecutors.ANY);
            return null;
        }
    }

    /**
     * Runs after the combined future is done and turns its outcome into a FinalReport or a wrapped
     * exception.
     */
    final class FinalReportCallable implements Callable<FinalReport> {

        private MultiPartTaskManager owner;
        private final Future<?> future;

        private FinalReportCallable(Future<?> future) {
            this.owner = MultiPartTaskManager.this;
            this.future = future;
        }

        private FinalReport collectReport() throws Exception {
            // cancel(false) stops any part still pending without interrupting it; parts that
            // already finished are unaffected.
            for (ListenableFuture<File> t : owner.tasks) {
                t.cancel(false);
            }

            try {
                // Rethrows a combined failure as ExecutionException; waiting uninterruptibly means
                // an interrupt cannot abort the wait.
                Uninterruptibles.getUninterruptibly(future);

                URI uri = owner.downloadUri;
                File file = owner.downloadTarget;
                List<PartReport> reports = new ArrayList<>();
                int index = 0;
                // One PartReport per entry in parts, numbered from 0 in list order; each
                // constructor waits on its task.
                for (DownloadTask task : owner.parts) {
                    reports.add(new PartReport(index, task));
                    ++index;
                }

                return FinalReport.create(uri, file, reports);
            } catch (ExecutionException executionException) {
                Logger2.error(TAG, "[FinalReportCallable#" + owner.id + "] call", executionException.getCause());
                owner.downloadTarget.delete();
                throw ExceptionWrapper.wrap(executionException.getCause());
            } catch (Throwable throwable) {
                Logger2.error(TAG, "[FinalReportCallable#" + owner.id + "] call", throwable);
                owner.downloadTarget.delete();
                throw ExceptionWrapper.wrap(throwable);
            }
        }

        @Override
        public FinalReport call() throws Exception {
            return collectReport();
        }
    }

    /**
     * Snapshot of one task's stats and outcome for the final report.
     */
    public static final class PartReport {
        /**
         * Index from 0
         */
        private int index;
        private int retryCount;
        private long startTime;
        private long lastTime;
        private long totalBytes;
        private int state;
        private String etag;
        private long bytesDone;
        private List<Integer> sizes;
        private List<Integer> timestamps;

        private Throwable error;

        /**
         * Copies the task's stats as the assignments show, with lastTime equal to startTime, then
         * waits for the task. error becomes the ExecutionException cause, any other throwable
         * itself, or null on success.
         */
        PartReport(int i, DownloadTask task) {
            this.index = i;

            DownloadTask.TaskStats stats = task.getStats();

            this.retryCount = stats.attempts;
            this.startTime = stats.totalMillis;
            this.lastTime = startTime;

            this.totalBytes = stats.readMillis;

            this.state = stats.retryCount;
            this.etag = stats.settingHeader;
            this.bytesDone = stats.copiedBytes;

            this.sizes = stats.connectTimeouts;
            this.timestamps = stats.readTimeouts;

            Throwable t = null;
            try {
                Uninterruptibles.getUninterruptibly(task);
            } catch (ExecutionException e) {
                t = e.getCause();
            } catch (Throwable e) {
                t = e;
            }
            error = t;
        }
    }

    /**
     * Outcome of the whole download: URI, target file and the per-part reports.
     */
    public static final class FinalReport {

        private URI uri;
        private File file;
        private List<PartReport> parts;
        private boolean success;

        private FinalReport(URI uri, File file, List<PartReport> parts) {
            this.uri = uri;
            this.file = file;
            this.parts = parts;
            // success is true only when a file is set and the part list is not empty per
            // CollectionUtils.isEmpty.
            this.success = !(
                    file == null ||
                            CollectionUtils.isEmpty(parts)
            );
        }

        public static FinalReport create(URI uri, File file, List<PartReport> parts) {
            return new FinalReport(uri, file, parts);
        }
    }
}
