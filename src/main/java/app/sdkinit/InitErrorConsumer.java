/*
 * Terminal error handler of the init pipeline: logs the failure and fails the SettableFuture that
 * enqueue returns, so callbacks registered on it, such as InitFutureCallback, receive the failure.
 */
package app.sdkinit;

import app.config.ServerConfig;
import app.prefs.Logger2;

import com.google.common.util.concurrent.SettableFuture;

import io.reactivex.functions.Consumer;

final class InitErrorConsumer implements Consumer<Throwable> {
    private final SettableFuture<ServerConfig> future;

    private InitErrorConsumer(SettableFuture<ServerConfig> future) {
        this.future = future;
    }

    public static Consumer<Throwable> create(SettableFuture<ServerConfig> future) {
        return new InitErrorConsumer(future);
    }

    @Override
    public void accept(Throwable t) throws Exception {
        Logger2.error("SDKInitHandler", "[startInit] Init failed.", t);
        future.setException(t);
    }
}
