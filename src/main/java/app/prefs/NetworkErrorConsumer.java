/*
 * Error half of the network subscription: it logs the converter in use and passes the network
 * failure unchanged to the outer Single's emitter.
 */
package app.prefs;

import io.reactivex.functions.Consumer;
import io.reactivex.SingleEmitter;

class NetworkErrorConsumer implements Consumer<Throwable> {

    private NetworkFetchEmitter owner;
    private SingleEmitter emitter;

    NetworkErrorConsumer(NetworkFetchEmitter owner, SingleEmitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void accept(Throwable th) throws Exception {
        Logger2.debug("CacheStrategies", "requestAlwaysNetwork, onErrorResumeNext, network error, handler:" + this.owner.converter);
        this.emitter.onError(th);
    }
}
