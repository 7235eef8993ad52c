/*
 * Checks one domain's reply and tags it with that domain, so the stages downstream know which
 * domain won the race.
 */
package app.sdkinit;

import app.config.ServerConfig;
import app.config.ServerResponse;
import domain.DomainManager;
import app.network.RequestTask.ResponseWrapper;
import app.prefs.Logger2;
import app.sdkinit.SdkInitHandler.InitRequest;

import android.util.Pair;

import io.reactivex.functions.Function;

import java.util.Objects;

final class InitResponseFunction implements Function<ResponseWrapper<ServerConfig>, Pair<String, ResponseWrapper<ServerConfig>>> {
    private final InitRequest handler;

    private InitResponseFunction(InitRequest handler) {
        this.handler = handler;
    }

    public static Function<ResponseWrapper<ServerConfig>, Pair<String, ResponseWrapper<ServerConfig>>> create(InitRequest handler) {
        return new InitResponseFunction(handler);
    }

    @Override
    public Pair<String, ResponseWrapper<ServerConfig>> apply(final ResponseWrapper<ServerConfig> data) throws Exception {
        final int responseCode = data.getStatusCode();
        // Replies of 400 or more skip the body check and pass through as they are;
        // InitPairFunction later turns them into an error.
        if (responseCode < 400) {
            // A reply below 400 with no result fails with a NullPointerException.
            final ServerResponse response = Objects.requireNonNull(data.getResult());
            Logger2.info("SDKInitHandler", "[InitRequest][init] got response. domain=" + handler.domain + ", response=" + response.getJson());
            // A body whose status is not OK throws StatusException, which fails only this domain's
            // Single, so another domain can still win the race.
            if (response.getStatus() != DomainManager.ServerStatus.OK) {
                throw new DomainManager.StatusException();
            }
        }
        return Pair.create(handler.domain, data);
    }

}
