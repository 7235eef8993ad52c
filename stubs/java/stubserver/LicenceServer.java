// Stand-in for the SDK's init and licence server: a local HTTP server that holds no licence, so it
// refuses every init request; it keeps the requests it receives. It listens at 127.0.0.1:PORT (18733, the
// domain the app's asset perfectlib/config.json names) or, for tests that write their own configuration, at a free port.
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

    /**
     * The port the app's shipped configuration names.
     */
    public static final int PORT = 18733;

    public LicenceServer() throws IOException {
        this(0);
    }

    /** Listens at port; 0 takes a free one. */
    public LicenceServer(int port) throws IOException {
        listen(port, "/");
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
