/*
 * Holds a process-wide thread pool, an RxJava Scheduler built on it, and the abstract Request base
 * that subclasses turn into a Single. Request keeps a priority that is NORMAL by default. Its two
 * helpers wrap a builder in a deferred Callable, so nothing runs until the Single is subscribed.
 * The Callables then copy the priority and start the builder with this scheduler.
 */
package app.network.requests;

import app.network.NetworkTaskManager.Priority;
import app.network.RequestTask.RequestBuilder;
import app.network.RequestTask.ResponseWrapper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import executors.ThreadFactorySpec;

public final class RequestExecutor {

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors this gives (4 << 1) - 1 = 7 threads; with 1 processor it gives 1.
     */
    private static final int maxPoolSize = (cpuCount << 1) - 1;
    private static final int corePoolSize = maxPoolSize;
    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    private static final Executor executor;

    // Scheduler backed by the request executor
    final static Scheduler scheduler;

    static {
        // Core and maximum sizes are equal and the queue is unbounded, so the pool never grows
        // past corePoolSize, and extra tasks wait in the queue.
        final ThreadPoolExecutor loExecutor = new ThreadPoolExecutor(corePoolSize, corePoolSize, 30, keepAliveUnit,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactorySpec().setName("RequestFactoryExecutor#").build());
        // Core threads may also exit after 30 idle seconds, so an idle pool can shrink to zero
        // threads.
        loExecutor.allowCoreThreadTimeOut(true);
        executor = loExecutor;
        scheduler = Schedulers.from(executor);


    }

    public abstract static class Request<T> {
        protected Priority      priority = Priority.NORMAL;

        public abstract Single<T> createObservable();

        @Deprecated
        protected final <NetworkResponse> Single<NetworkResponse> observeLegacy(final RequestBuilder<NetworkResponse> processor)
        {
            // Same deferral as observeResponse, but the Single emits whatever the builder's start
            // returns rather than a ResponseWrapper.
            return Single.defer(ObservableRequestCall.create(this, processor));
        }

        protected final <NetworkResponse> Single<ResponseWrapper<NetworkResponse>> observeResponse(final RequestBuilder<NetworkResponse> processor)
        {
            return Single.defer(SingleRequestCall.create(this, processor));
        }

        public final Request<T> setPriority(final Priority priority)
        {
            this.priority = priority;
            return this;
        }
    }
}
