/*
 * Owns a priority thread pool and schedules network work on it. Download tasks are executed
 * directly, while each request task is first chained behind a ServerConfig fetched from the pool
 * provider and then executed through TransformAsyncFunction. requestRx turns that future into a
 * Single, unwraps ExecutionException failures and can observe on a given scheduler. NetworkLog
 * writes debug lines only when request-scheduling debugging is on.
 */
package app.network;

import com.renvivel.perfectlib.internal.DebugConfig;
import com.google.common.util.concurrent.ListenableFuture;
import app.config.ServerConfig;
import app.network.RequestTask.ResponseWrapper;
import app.prefs.Logger2;
import executors.ThreadFactorySpec;
import app.futures.FluentFuture;
import java.io.File;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import io.reactivex.Single;
import io.reactivex.Scheduler;

public final class NetworkTaskManager {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * The core size is twice the processor count, for example 8 threads on 4 cores, and the
     * maximum size is set equal to it.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT << 1;
    private static final int MAX_POOL_SIZE = CORE_POOL_SIZE;
    private static final TimeUnit TIMEOUT_UNIT = TimeUnit.SECONDS;

    final PriorityTaskExecutor executor;
    private final Requester<ServerConfig> poolProvider;
    /**
     * Receives this manager, so any RequestTask it runs goes to the same executor.
     */
    private final TaskRunner taskRunner = new ExecutorTaskRunner(this);

    public NetworkTaskManager(Requester<ServerConfig> poolProvider) {
        this(poolProvider, 0);
    }

    private NetworkTaskManager(Requester<ServerConfig> poolProvider, int priority) {
        // Uses a 30-second keep-alive and thread priority 0.
        this(CORE_POOL_SIZE, MAX_POOL_SIZE, 30L, TIMEOUT_UNIT, poolProvider, 0);
    }

    public NetworkTaskManager(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit timeUnit, Requester<ServerConfig> poolProvider, int priority) {
        this.executor = PriorityTaskExecutor.create(corePoolSize, maximumPoolSize, keepAliveTime, timeUnit,
                new ThreadFactorySpec().setName("NetworkTaskManager").setPriority(priority).build());
        this.poolProvider = Objects.requireNonNull(poolProvider);
    }

    public final ListenableFuture<File> submit(DownloadTask task) {
        executor.execute(task);
        // Returns the task's own future at once, without blocking the caller.
        return task.getFuture();
    }

    public interface TaskRunner {
        <T> ListenableFuture<ResponseWrapper<T>> runTask(RequestTask<T> requestTask);
    }

    public final ListenableFuture<ServerConfig> getPool() {
        // Asks the provider for a ServerConfig, passing taskRunner, which executes a RequestTask
        // on this manager's executor.
        return poolProvider.enqueue(taskRunner);
    }

    public final <Result> Single<ResponseWrapper<Result>> requestRx(RequestTask<Result> requestTask, Scheduler observeScheduler) {
        NetworkLog.log("NetworkTaskManager", "[requestRx] start");

        NetworkLog.log("NetworkTaskManager", "[requestFuture] start");

        ListenableFuture poolFuture = poolProvider.enqueue(taskRunner);

        NetworkLog.log("NetworkTaskManager", "[requestFuture] chain future");

        // Chains TransformAsyncFunction onto the pool future; that function ignores its input,
        // executes the request task and returns the task's future.
        FluentFuture resultFuture = FluentFuture.of(poolFuture).transformAsync(TransformAsyncFunction.create(this, requestTask));

        NetworkLog.log("NetworkTaskManager", "[requestFuture] end");
        NetworkLog.log("NetworkTaskManager", "[requestRx] fromFuture");

        // Single.fromFuture blocks the subscribing thread until the future finishes, and
        // onErrorResumeNext replaces an ExecutionException failure with its cause.
        Single single = Single.fromFuture(resultFuture).onErrorResumeNext(ExceptionUnwrapper.getInstance());

        NetworkLog.log("NetworkTaskManager", "[requestRx] end");

        // Without a scheduler, the result arrives on the thread that subscribed.
        return (observeScheduler != null) ? single.observeOn(observeScheduler) : single;
    }

    public static enum Priority {
        LOW,
        NORMAL,
        HIGH;
    }

    final static class NetworkLog {
        public static int log(String tag, String msg) {
            // Returns Logger2's result when debugging is on, and 0 otherwise.
            if (DebugConfig.instance.requestScheduling) {
                return Logger2.debug(tag, msg);
            }
            return 0;
        }
    }

}
