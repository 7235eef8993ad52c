/*
 * Lets the first successful domain end the parallel init race; later successes are only logged.
 */
package app.sdkinit;

import app.config.ServerConfig;
import app.network.RequestTask.ResponseWrapper;
import app.prefs.Logger2;

import android.util.Pair;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.functions.Consumer;
import io.reactivex.SingleEmitter;

final class ParallelSuccessConsumer implements Consumer<Pair<String, ResponseWrapper<ServerConfig>>> {
    /**
     * Shared by all domains of one race, and created fresh for each subscription by
     * InitParallelCallable.
     */
    private final AtomicBoolean successFlag;
    private final SingleEmitter<Pair<String, ResponseWrapper<ServerConfig>>> emitter;

    private ParallelSuccessConsumer(AtomicBoolean successFlag, SingleEmitter<Pair<String, ResponseWrapper<ServerConfig>>> emitter) {
        this.successFlag = successFlag;
        this.emitter = emitter;
    }

    public static Consumer<Pair<String, ResponseWrapper<ServerConfig>>> create(AtomicBoolean successFlag, SingleEmitter<Pair<String, ResponseWrapper<ServerConfig>>> emitter) {
        return new ParallelSuccessConsumer(successFlag, emitter);
    }

    @Override
    public void accept(Pair<String, ResponseWrapper<ServerConfig>> pair) throws Exception {
        Logger2.info("SDKInitHandler", "[initParallelly] onSuccess. domain=" + pair.first + ", successFlag=" + successFlag.get());
        // compareAndSet flips the flag once, so with two successful domains the first emits and
        // the second finds it true and does nothing, even when both arrive on different threads at
        // the same moment.
        if (successFlag.compareAndSet(false, true)) {
            Logger2.info("SDKInitHandler", "[initParallelly] emit success");
            emitter.onSuccess(pair);
        }
    }
}
