// Stand-in for the marketing-push server (base-url lookup, client registration, acks, feedback, GDPR),
// which can't be had here: a small HTTP server on 127.0.0.1 that keeps what it receives.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

/**
 * Answers the push part's calls from what it holds: GET /baseUrl gives its own address; under
 * /v3/applications/{appId}: smpid/issue gives (and keeps) ids, clients/{smpId} keeps the uploaded
 * client data, DELETE clients|users removes it, ack and other POSTs are kept, gdprs/{id} answers
 * the held GDPR request (a POST completes it), optins/{guid} reads or sets the opt-in. GET of any
 * other path gives a held resource. Every request is recorded (and printed, when started by main).
 */
public class PushServer extends LoopbackServer<PushServer.Received> {
    /** One received request. */
    public static class Received {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Received(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query != null ? "?" + query : "") + " " + body;
        }
    }

    private final Map<String, JSONObject> clients = new ConcurrentHashMap<>();
    private final Map<String, Long> firstSeen = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> gdprs = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> optins = new ConcurrentHashMap<>();
    private final Map<String, byte[]> resources = new ConcurrentHashMap<>();
    private int nextId = 1;
    private volatile boolean available = true;
    private volatile boolean printing;

    public PushServer() throws IOException {
        this(0);
    }

    /** Serves on 127.0.0.1 at port; 0 takes a free one. */
    public PushServer(int port) throws IOException {
        listen(port, "/");
    }

    /** Serves on 127.0.0.1 at the port given as argument (default 18734) and prints each request it receives. */
    public static void main(String[] args) throws IOException {
        PushServer server = new PushServer(args.length > 0 ? Integer.parseInt(args[0]) : 18734);
        server.printing = true;
        System.out.println("push server stand-in at " + server.url());
    }

    /** The last client data uploaded for smpId, or null. */
    public JSONObject client(String smpId) {
        return clients.get(smpId);
    }

    /** Holds a GDPR request the server wants the device to act on. */
    public void holdGdpr(String requestId, JSONObject request) {
        gdprs.put(requestId, request);
    }

    public JSONObject gdpr(String requestId) {
        return gdprs.get(requestId);
    }

    /** While unavailable (maintenance) every request is answered 503. */
    public void setAvailable(boolean available) {
        this.available = available;
    }

    /** Holds a file served at path. */
    public void holdResource(String path, byte[] data) {
        resources.put(path, data);
    }

    private synchronized int nextId() {
        return nextId++;
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = readBody(exchange);
        Received request = new Received(method, path, exchange.getRequestURI().getRawQuery(), body);
        received.add(request);
        if (printing) {
            System.out.println(request);
        }
        try {
            String[] parts = path.split("/");
            if (!available) {
                reply(exchange, 503, "{\"errorCode\":\"unavailable\"}");
            } else if (path.equals("/baseUrl")) {
                reply(exchange, 200, new JSONObject().put("baseUrl", url()).toString());
            } else if (path.startsWith("/v3/applications/") && parts.length >= 5) {
                handleApplication(exchange, method, parts, body);
            } else if ("GET".equals(method) && resources.containsKey(path)) {
                reply(exchange, 200, resources.get(path));
            } else if ("POST".equals(method)) {
                reply(exchange, 200, "{}");
            } else {
                reply(exchange, 404, "{\"errorCode\":\"not found\"}");
            }
        } catch (JSONException e) {
            reply(exchange, 400, "{\"errorCode\":\"bad request\"}");
        }
    }

    private void handleApplication(HttpExchange exchange, String method, String[] parts, String body)
            throws IOException, JSONException {
        // parts: "", "v3", "applications", appId, resource, [id]
        String resource = parts[4];
        String id = parts.length > 5 ? parts[5] : null;
        JSONObject request = body.isEmpty() ? new JSONObject() : new JSONObject(body);
        if ("smpid".equals(resource)) {
            String smpId = request.optString("smpid", "smp" + nextId());
            reply(exchange, 200, new JSONObject().put("smpid", smpId).put("webid", "web-" + smpId).toString());
        } else if (("clients".equals(resource) || "users".equals(resource)) && "DELETE".equals(method)) {
            clients.remove(id);
            reply(exchange, 200, "{}");
        } else if ("clients".equals(resource)) {
            clients.put(id, request);
            firstSeen.putIfAbsent(id, System.currentTimeMillis());
            reply(exchange, 200, new JSONObject().put("initsts", firstSeen.get(id)).toString());
        } else if ("gdprs".equals(resource)) {
            JSONObject held = gdprs.get(id);
            if (held == null) {
                reply(exchange, 404, "{\"errorCode\":\"no request\"}");
            } else if ("POST".equals(method)) {
                held.put("status", "COMPLETED").put("answer", request);
                reply(exchange, 200, "{}");
            } else {
                reply(exchange, 200, held.toString());
            }
        } else if ("optins".equals(resource)) {
            JSONObject held = optins.get(id);
            if ("PUT".equals(method)) {
                held = new JSONObject().put("optin", request.getBoolean("optin")).put("optinsts", System.currentTimeMillis());
                optins.put(id, held);
            }
            reply(exchange, held == null ? 404 : 200, held == null ? "{\"errorCode\":\"unknown user\"}" : held.toString());
        } else {
            reply(exchange, 200, "{}");
        }
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        reply(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
