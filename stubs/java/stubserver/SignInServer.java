// Stand-in for the sign-in SDK's auth server (the domain answer of AuthConfigManager.checkDomain).
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Serves /auth/domain on 127.0.0.1 from the servers and key it holds; keeps each request URI. */
public final class SignInServer extends LoopbackServer<String> implements AutoCloseable {
    public final List<String> requests = received;
    public volatile String serverUrl;
    public volatile String alternateServerUrl;
    public volatile String encryptionKey;

    public SignInServer(String serverUrl, String alternateServerUrl, String encryptionKey) throws IOException {
        this.serverUrl = serverUrl;
        this.alternateServerUrl = alternateServerUrl;
        this.encryptionKey = encryptionKey;
        listen(0, "/auth/domain");
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        byte[] body = ("{\"serverUrl\":\"" + serverUrl + "\",\"alternateServerUrl\":\"" + alternateServerUrl
                + "\",\"encryptionKey\":\"" + encryptionKey + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        stop();
    }
}
