/*
 * First map stage after the parallel race: turns the winning domain's response into its
 * ServerConfig, or throws when the status code marks a failure, so the pipeline ends in
 * InitErrorConsumer.
 */
package app.sdkinit;

import app.config.ServerConfig;
import app.network.RequestTask.ResponseWrapper;
import app.prefs.ExceptionWrapper;
import app.prefs.Logger2;

import android.util.Pair;

import com.renvivel.perfectlib.exceptions.AuthorizationFailedException;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.Objects;

final class InitPairFunction implements Function<Pair<String, ResponseWrapper<ServerConfig>>, ServerConfig> {
    private static final InitPairFunction INSTANCE = new InitPairFunction();

    private InitPairFunction() {
    }

    public static Function<Pair<String, ResponseWrapper<ServerConfig>>, ServerConfig> getInstance() {
        return INSTANCE;
    }

    @Override
    public ServerConfig apply(Pair<String, ResponseWrapper<ServerConfig>> pair) throws Exception {
        final int responseCode = pair.second.getStatusCode();
        // codes from 400 up to 599 fail as I/O errors, anything higher as an authorization failure
        if (responseCode >= 400) {
            // For example 503 gives a wrapped IOException, while 600 or above gives
            // AuthorizationFailedException carrying the code.
            if (responseCode < 600) {
                throw ExceptionWrapper.wrap(new IOException("Init SDK with server failed. responseCode=" + responseCode));
            } else {
                throw new AuthorizationFailedException(responseCode);
            }
        } else {
            String domain = pair.first;
            // A status below 400 must carry a result; a null one fails here with a
            // NullPointerException.
            ServerConfig response = Objects.requireNonNull(pair.second.getResult(), "InitResponse is null");
            // The pair is used only to log the domain along with the response; the config alone is
            // returned.
            Pair<String, ServerConfig> result = Pair.create(domain, response);
            Logger2.info("SDKInitHandler", "[startInit] Init response. domain=" + result.first + ", response=" + result.second.getJson());
            return result.second;
        }
    }
}
