/*
 * Success half of the network subscription: it logs, then converts the response through
 * ResultCallable in a nested Single, and passes the result to OnSuccessConsumer or any failure
 * from the converter to OnErrorConsumer.
 */
package app.prefs;

import io.reactivex.functions.Consumer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

class NetworkSuccessConsumer implements Consumer {

    final NetworkFetchEmitter owner;
    final SingleEmitter emitter;

    NetworkSuccessConsumer(NetworkFetchEmitter owner, SingleEmitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void accept(Object obj) throws Exception {
        Logger2.debug("CacheStrategies", "requestAlwaysNetwork, onErrorResumeNext, network success. handler:" + this.owner.converter);
        // Converts the response off the caller and forwards the outcome to the emitter.
        Single.fromCallable(new ResultCallable(this, obj))
                .subscribe(new OnSuccessConsumer(this), new OnErrorConsumer(this));
    }
}
