// Stand-in for the SDK's init and licence server: a local HTTP server that holds no licence, so it
// refuses every init request; it keeps the requests it receives.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class LicenceServer {

    /**
     * The status the server refuses with: an authorization failure.
     */
    public static final int REFUSED = 601;

    private final HttpServer server;
    private final List<URI> received = new ArrayList<>();

    public LicenceServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The base address to name in the SDK configuration file's domains.
     */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized List<URI> received() {
        return new ArrayList<>(received);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        synchronized (this) {
            received.add(exchange.getRequestURI());
        }
        byte[] body = "{\"status\":\"error\",\"message\":\"no licence for this key\"}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(REFUSED, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
