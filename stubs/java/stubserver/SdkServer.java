// Stand-in for the video SDK's servers (API with OAuth, pixel/tracking and remote log endpoints), which can't be had here.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small HTTP server on 127.0.0.1:18731 (the address the manifest meta-data fw_base_url and
 * fw_pixel_base_url name) that answers from the files in its folder and keeps what it receives:
 * <ul>
 * <li>POST /oauth/token: the contents of oauth/token.json when the body's client_id is a line of
 * clients.txt, else 401;</li>
 * <li>anything under /pixel/ (tracking events, remote logs): kept, answered 200 with an empty body;</li>
 * <li>GET /api/feed?source=S[&amp;id=I][&amp;page=N]: page N (0 when absent) of feeds/S.json, or of
 * feeds/S/I.json when an id is given; such a file is {"pages": [[item, ...], ...]}, and the answer is
 * {"items": [...], "next_page": "N+1" or null}; no file or page: 404;</li>
 * <li>POST /api/interactions/I/submit_response (a poll's or question's answer, {guest_id, value[, email]}): kept
 * per interaction; a guest's second answer to the same interaction is refused with 422, else the answer is
 * {"interaction_id": I, "responses": {value: count, ...}} over the answers kept;</li>
 * <li>any other path: the file of that path (or that path + ".json"), else 404.</li>
 * </ul>
 * Every request is kept in {@link #received()} and appended as a JSON line to received.log.
 */
public final class SdkServer extends LoopbackServer<SdkServer.Request> {
    public static final int PORT = 18731;
    private static final String FEED_PATH = "/api/feed";
    private static final String INTERACTIONS_PATH = "/api/interactions/";
    private static final String SUBMIT_RESPONSE = "/submit_response";

    private final File folder;
    /** Interaction id to (guest id to answer), in the order answered. */
    private final Map<String, Map<String, String>> responses = new LinkedHashMap<>();

    public SdkServer(File folder) {
        this.folder = folder;
    }

    public static void main(String[] args) throws IOException {
        new SdkServer(new File(args.length > 0 ? args[0] : ".")).start();
    }

    public void start() throws IOException {
        listen(PORT, "/");
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(
                exchange.getRequestMethod(),
                exchange.getRequestURI().getPath(),
                parseQuery(exchange.getRequestURI().getRawQuery()),
                exchange.getRequestHeaders().getFirst("Authorization"),
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        received.add(request);
        try (Writer log = new FileWriter(new File(folder, "received.log"), StandardCharsets.UTF_8, true)) {
            log.write(request.toJson().toString() + "\n");
        }
        if (request.path.equals("/oauth/token")) {
            if (isKnownClient(request.body)) {
                answer(exchange, 200, read(new File(folder, "oauth/token.json")));
            } else {
                answer(exchange, 401, "{\"error\":\"invalid_client\"}");
            }
        } else if (request.path.startsWith("/pixel/")) {
            answer(exchange, 200, "");
        } else if (request.path.equals(FEED_PATH)) {
            answerFeed(exchange, request.query);
        } else if (request.method.equals("POST") && request.path.startsWith(INTERACTIONS_PATH)
                && request.path.endsWith(SUBMIT_RESPONSE)) {
            answerInteraction(exchange, request);
        } else {
            File file = new File(folder, request.path);
            if (!file.isFile()) {
                file = new File(folder, request.path + ".json");
            }
            if (file.isFile()) {
                answer(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                answer(exchange, 404, "");
            }
        }
    }

    private void answerInteraction(HttpExchange exchange, Request request) throws IOException {
        String id = request.path.substring(INTERACTIONS_PATH.length(), request.path.length() - SUBMIT_RESPONSE.length());
        JSONObject body;
        try {
            body = new JSONObject(request.body);
        } catch (JSONException e) {
            answer(exchange, 400, "");
            return;
        }
        JSONObject counts = new JSONObject();
        try {
            synchronized (responses) {
                Map<String, String> answers = responses.computeIfAbsent(id, k -> new LinkedHashMap<>());
                String guest = body.optString("guest_id");
                if (answers.containsKey(guest)) {
                    answer(exchange, 422, "{\"error\":\"already answered\"}");
                    return;
                }
                answers.put(guest, body.optString("value"));
                for (String value : answers.values()) {
                    counts.put(value, counts.optInt(value) + 1);
                }
            }
            answer(exchange, 200, new JSONObject().put("interaction_id", id).put("responses", counts).toString());
        } catch (JSONException e) {
            answer(exchange, 500, "");
        }
    }

    private void answerFeed(HttpExchange exchange, Map<String, String> query) throws IOException {
        String id = query.get("id");
        File file = new File(new File(folder, "feeds"), query.get("source") + (id == null ? "" : "/" + id) + ".json");
        try {
            int page = Integer.parseInt(query.getOrDefault("page", "0"));
            JSONArray pages = new JSONObject(read(file)).getJSONArray("pages");
            if (page < 0 || page >= pages.length()) {
                answer(exchange, 404, "");
                return;
            }
            JSONObject body = new JSONObject().put("items", pages.getJSONArray(page))
                    .put("next_page", page + 1 < pages.length() ? String.valueOf(page + 1) : JSONObject.NULL);
            answer(exchange, 200, body.toString());
        } catch (JSONException | NumberFormatException e) {
            answer(exchange, 404, "");
        }
    }

    private boolean isKnownClient(String body) throws IOException {
        String clientId;
        try {
            clientId = new JSONObject(body).optString("client_id");
        } catch (JSONException e) {
            return false;
        }
        File clients = new File(folder, "clients.txt");
        return !clientId.isEmpty() && clients.isFile()
                && Files.readAllLines(clients.toPath()).stream().anyMatch(line -> line.trim().equals(clientId));
    }

    private static String read(File file) throws IOException {
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        answer(exchange, code, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    /** One received request. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String authorization;
        public final String body;

        Request(String method, String path, Map<String, String> query, String authorization, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.authorization = authorization;
            this.body = body;
        }

        JSONObject toJson() {
            try {
                return new JSONObject().put("method", method).put("path", path)
                        .put("query", new JSONObject(query)).put("body", body);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
