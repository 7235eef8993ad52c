/*
 * Side-effect hook for doOnError on one domain's request: logs the failure with its domain, while
 * the error itself still flows on to ParallelErrorConsumer.
 */
package app.sdkinit;

import app.prefs.Logger2;
import app.sdkinit.SdkInitHandler.InitRequest;

import io.reactivex.functions.Consumer;

final class InitRequestErrorConsumer implements Consumer<Throwable> {
    private final InitRequest handler;

    private InitRequestErrorConsumer(InitRequest handler) {
        this.handler = handler;
    }

    public static Consumer<Throwable> create(InitRequest handler) {
        return new InitRequestErrorConsumer(handler);
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        // Returns normally, so the error is neither replaced nor swallowed.
        Logger2.error("SDKInitHandler", "InitRequest failed. domain=" + handler.domain, throwable);
    }
}
