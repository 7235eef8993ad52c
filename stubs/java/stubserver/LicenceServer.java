// Stand-in for the SDK's init and licence server: a local HTTP server that holds no licence, so it
// refuses every init request; it keeps the requests it receives.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public final class LicenceServer extends LoopbackServer<URI> {

    /**
     * The status the server refuses with: an authorization failure.
     */
    public static final int REFUSED = 601;

    public LicenceServer() throws IOException {
        listen(0, "/");
    }

    /**
     * The base address to name in the SDK configuration file's domains.
     */
    public String address() {
        return url();
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        received.add(exchange.getRequestURI());
        byte[] body = "{\"status\":\"error\",\"message\":\"no licence for this key\"}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(REFUSED, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
