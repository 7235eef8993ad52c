/*
 * Counts failures of the per-domain requests and fails the race only once every domain has failed,
 * emitting all collected errors together.
 */
package app.sdkinit;

import app.config.ServerConfig;
import app.network.RequestTask.ResponseWrapper;
import app.prefs.Logger2;

import android.util.Pair;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Consumer;
import io.reactivex.SingleEmitter;

final class ParallelErrorConsumer implements Consumer<Throwable> {
    /**
     * Shared synchronized list, filled by the consumer of every domain.
     */
    private final List<Throwable> errors;
    private final AtomicInteger errorCount;
    private final int total;
    private final SingleEmitter<Pair<String, ResponseWrapper<ServerConfig>>> emitter;

    private ParallelErrorConsumer(List<Throwable> errors, AtomicInteger errorCount, int total, SingleEmitter<Pair<String, ResponseWrapper<ServerConfig>>> emitter) {
        this.errors = errors;
        this.errorCount = errorCount;
        this.total = total;
        this.emitter = emitter;
    }

    public static Consumer<Throwable> create(List<Throwable> errors, AtomicInteger errorCount, int total, SingleEmitter<Pair<String, ResponseWrapper<ServerConfig>>> emitter) {
        return new ParallelErrorConsumer(errors, errorCount, total, emitter);
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        Logger2.error("SDKInitHandler", "[initParallelly] onError", throwable);
        errors.add(throwable);
        // The atomic counter, not the list size, decides when the final error is emitted, so
        // concurrent failures from different threads each get a distinct count.
        int errorCount = this.errorCount.incrementAndGet();
        Logger2.warn("SDKInitHandler", "[initParallelly] onError. errorCount=" + errorCount + ", totalCount=" + total);
        // With three domains, the third failure raises the count to 3 and emits the error; if any
        // domain succeeded, the count stops at 2 and no error is emitted.
        if (errorCount == total) {
            Logger2.warn("SDKInitHandler", "[initParallelly] emit error");
            emitter.onError(new CompositeException(errors));
        }
    }
}
