/*
 * Subscription body of the parallel init Single: starts one InitRequest per domain, each on its
 * own io-scheduled Single, and wires them all to the same emitter. The first success ends the race
 * through ParallelSuccessConsumer, and the emitter fails only after ParallelErrorConsumer has seen
 * every domain fail. Every per-domain subscription goes into the shared composite, so disposing
 * the outer Single cancels them.
 */
package app.sdkinit;

import app.config.ServerConfig;
import app.network.NetworkTaskManager.TaskRunner;
import app.network.RequestTask.ResponseWrapper;
import app.prefs.Logger2;
import app.sdkinit.SdkInitHandler.InitRequest;

import android.util.Pair;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

final class ParallelInitSource implements SingleOnSubscribe<Pair<String, ResponseWrapper<ServerConfig>>> {
    private final Collection<String> domains;
    private final boolean preview;
    private final TaskRunner executor;
    private final AtomicBoolean successFlag;
    /**
     * Holds the failures handed to ParallelErrorConsumer.
     */
    private final List<Throwable> results;
    private final AtomicInteger errorCount;
    /**
     * Equals the number of domains, so it is the failure count at which the error is emitted.
     */
    private final int total;
    private final CompositeDisposable disposable;

    private ParallelInitSource(Collection<String> domains, boolean preview, TaskRunner executor,
                               AtomicBoolean successFlag, List<Throwable> results, AtomicInteger errorCount,
                               int total, CompositeDisposable disposable) {
        this.domains = domains;
        this.preview = preview;
        this.executor = executor;
        this.successFlag = successFlag;
        this.results = results;
        this.errorCount = errorCount;
        this.total = total;
        this.disposable = disposable;
    }

    public static SingleOnSubscribe<Pair<String, ResponseWrapper<ServerConfig>>> create(Collection<String> domains, boolean preview, TaskRunner executor,
                                                                       AtomicBoolean successFlag, List<Throwable> results, AtomicInteger errorCount,
                                                                       int total, CompositeDisposable disposable) {
        return new ParallelInitSource(domains, preview, executor, successFlag, results, errorCount, total, disposable);
    }

    @Override
    public void subscribe(SingleEmitter<Pair<String, ResponseWrapper<ServerConfig>>> emitter) throws Exception {
        Logger2.info("SDKInitHandler", "[initParallelly] got emitter");
        // With an empty collection no request starts, and neither consumer ever signals the
        // emitter.
        for (String domain : domains) {
            Logger2.info("SDKInitHandler", "[initParallelly] start init request. domain=" + domain);
            // Each domain gets new consumers but shares the flag, counter and list, which is how
            // results from separate threads are combined.
            Disposable initDisposable = new InitRequest(domain, preview).startInit(executor)
                    .subscribe(ParallelSuccessConsumer.create(successFlag, emitter),
                            ParallelErrorConsumer.create(results, errorCount, total, emitter));
            Logger2.info("SDKInitHandler", "[initParallelly] add init request disposable");
            // Subscriptions are added as they are made, so disposing the composite cancels those
            // already started.
            disposable.add(initDisposable);
        }
        Logger2.info("SDKInitHandler", "[initParallelly] exit loop");
    }
}
