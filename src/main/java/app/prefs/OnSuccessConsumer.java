/*
 * Forwards the converted result to the outer emitter as its success value.
 */
package app.prefs;

import io.reactivex.functions.Consumer;

class OnSuccessConsumer implements Consumer {

    private NetworkSuccessConsumer handler;

    OnSuccessConsumer(NetworkSuccessConsumer networkSuccessConsumer) {
        this.handler = networkSuccessConsumer;
    }

    @Override
    public void accept(Object obj) throws Exception {
        this.handler.emitter.onSuccess(obj);
    }
}
