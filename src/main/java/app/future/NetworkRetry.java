package app.future;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Retries a request that failed for want of a network once the needed network is there.
 */
public final class NetworkRetry {

    private static final long CHECK_INTERVAL_SECONDS = 1;

    private NetworkRetry() {
    }

    /**
     * An I/O failure while the network condition is unmet waits for the condition and retries;
     * any other failure, or one with the network present, is passed on.
     */
    public static <T> Single<T> withRetry(Single<T> single, NetworkCondition condition) {
        return single.retryWhen(errors -> errors.flatMap(error -> {
            if (!(error instanceof IOException) || condition.isSatisfied()) {
                return Flowable.error(error);
            }
            return Flowable.interval(CHECK_INTERVAL_SECONDS, TimeUnit.SECONDS).filter(tick -> condition.isSatisfied()).take(1);
        }));
    }
}
