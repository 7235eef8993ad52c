/*
 * Runs once per subscription to the Single built by requestAlwaysNetwork, subscribing the network
 * source and routing its outcome to two consumers that share the outer emitter.
 */
package app.prefs;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

class NetworkFetchEmitter implements SingleOnSubscribe {

    private Single source;
    final CacheStrategies.ResponseConverter converter;

    NetworkFetchEmitter(Single source, CacheStrategies.ResponseConverter responseConverter) {
        this.source = source;
        this.converter = responseConverter;
    }

    @Override
    public void subscribe(SingleEmitter emitter) throws Exception {
        // Each subscription subscribes the source again, so every subscriber triggers its own
        // network request.
        this.source.observeOn(Schedulers.io())
                .subscribe(new NetworkSuccessConsumer(this, emitter), new NetworkErrorConsumer(this, emitter));
    }
}
