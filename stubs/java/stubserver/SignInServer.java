// Stand-in for the sign-in SDK's auth server (the domain answer of AuthConfigManager.checkDomain).
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Serves /auth/domain on 127.0.0.1 from the servers and key it holds; keeps each request URI. */
public final class SignInServer implements AutoCloseable {
    private final HttpServer server;
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public volatile String serverUrl;
    public volatile String alternateServerUrl;
    public volatile String encryptionKey;

    public SignInServer(String serverUrl, String alternateServerUrl, String encryptionKey) throws IOException {
        this.serverUrl = serverUrl;
        this.alternateServerUrl = alternateServerUrl;
        this.encryptionKey = encryptionKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/auth/domain", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            byte[] body = ("{\"serverUrl\":\"" + this.serverUrl + "\",\"alternateServerUrl\":\"" + this.alternateServerUrl
                    + "\",\"encryptionKey\":\"" + this.encryptionKey + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
