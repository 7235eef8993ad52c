/*
 * Holds one network response and runs the owning converter on it when called.
 */
package app.prefs;

import java.util.concurrent.Callable;

class ResultCallable implements Callable {

    private NetworkSuccessConsumer handler;
    private Object nr;

    ResultCallable(NetworkSuccessConsumer networkSuccessConsumer, Object response) {
        this.handler = networkSuccessConsumer;
        this.nr = response;
    }

    @Override
    public Object call() throws Exception {
        // If convert returns null, Single.fromCallable signals a NullPointerException instead of
        // success.
        return this.handler.owner.converter.convert(this.nr);
    }
}
