/*
 * Builds the Single that races init requests across all domains, once for each subscription
 * through Single.defer. Each call creates fresh shared state, so repeated subscriptions never
 * share counters or errors.
 */
package app.sdkinit;

import app.config.ServerConfig;
import app.network.NetworkTaskManager.TaskRunner;
import app.network.RequestTask.ResponseWrapper;
import app.prefs.Logger2;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Single;

final class InitParallelCallable implements Callable<Single<Pair<String, ResponseWrapper<ServerConfig>>>> {
    private final TaskRunner executor;
    private final Collection<String> domains;
    /**
     * Passed to each InitRequest, which hands it to InitRequests.createDomainService.
     */
    private final boolean preview;

    private InitParallelCallable(TaskRunner executor, Collection<String> domains, boolean preview) {
        this.executor = executor;
        this.domains = domains;
        this.preview = preview;
    }

    public static Callable<Single<Pair<String, ResponseWrapper<ServerConfig>>>> create(TaskRunner executor, Collection<String> domains, boolean preview) {
        return new InitParallelCallable(executor, domains, preview);
    }

    @Override
    public Single<Pair<String, ResponseWrapper<ServerConfig>>> call() throws Exception {
        Logger2.info("SDKInitHandler", "[initParallelly] start. initDomains=" + domains);
        // Captured once as the number of failures needed before the combined error is emitted.
        int size = domains.size();
        // The flag lets only the first successful domain emit, while the counter and the
        // synchronized list gather failures that can arrive from several threads at once.
        final AtomicBoolean successFlag = new AtomicBoolean();
        final AtomicInteger errorCount = new AtomicInteger();
        CompositeDisposable disposable = new CompositeDisposable();
        List<Throwable> errors = Collections.synchronizedList(new ArrayList<Throwable>());
        Logger2.info("SDKInitHandler", "[initParallelly] create single");
        Single<Pair<String, ResponseWrapper<ServerConfig>>> single = Single.create(ParallelInitSource.create(domains, preview, executor, successFlag, errors, errorCount, size, disposable))
                .doOnDispose(DisposeAction.create(disposable));
        Logger2.info("SDKInitHandler", "[initParallelly] end");
        return single;
    }
}
