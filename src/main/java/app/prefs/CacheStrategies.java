/*
 * Exposes requestAlwaysNetwork, which never consults a cache: each subscription runs the network
 * Single on the io scheduler and converts its success value through ResponseConverter.
 */
package app.prefs;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public final class CacheStrategies {

    public static <Result, NetworkResponse> Single<Result> requestAlwaysNetwork(
            ResponseConverter<Result, NetworkResponse> handler, Single<NetworkResponse> source) {
        return Single.create(new NetworkFetchEmitter(source, handler))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Turns a raw network response into the caller's result type.
     */
    public interface ResponseConverter<Result, NetworkResponse> {

        Result convert(NetworkResponse networkResponse);
    }
}
