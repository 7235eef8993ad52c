/*
 * Forwards a failure of the response conversion to the outer emitter as its error.
 */
package app.prefs;

import io.reactivex.functions.Consumer;

class OnErrorConsumer implements Consumer<Throwable> {

    private NetworkSuccessConsumer handler;

    OnErrorConsumer(NetworkSuccessConsumer networkSuccessConsumer) {
        this.handler = networkSuccessConsumer;
    }

    @Override
    public void accept(Throwable th) throws Exception {
        this.handler.emitter.onError(th);
    }
}
