/*
 * Terminal success handler of the init pipeline: completes the SettableFuture that enqueue returns
 * with the config, after DomainUpdateFunction has already stored its domains.
 */
package app.sdkinit;

import app.config.ServerConfig;
import app.prefs.Logger2;

import com.google.common.util.concurrent.SettableFuture;

import io.reactivex.functions.Consumer;

final class InitSuccessConsumer implements Consumer<ServerConfig> {
    private final SettableFuture<ServerConfig> future;

    private InitSuccessConsumer(SettableFuture<ServerConfig> future) {
        this.future = future;
    }

    public static Consumer<ServerConfig> create(SettableFuture<ServerConfig> future) {
        return new InitSuccessConsumer(future);
    }

    @Override
    public void accept(ServerConfig config) throws Exception {
        Logger2.info("SDKInitHandler", "[startInit] Init end.");
        // Callers waiting on that future get this config.
        future.set(config);
    }
}
