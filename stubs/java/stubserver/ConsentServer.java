// Stand-in for the consent servers and the consent asset host, which can't be reached from here:
// a small HTTP server on 127.0.0.1 that answers GETs from the files a run puts in its folder
// (request path = file path) and keeps every request, with the body of each POST.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class ConsentServer extends LoopbackServer<ConsentServer.Request> {

    /** One request as received: method, path with query, and body. */
    public static final class Request {
        public final String method;
        public final String uri;
        public final String body;

        Request(String method, String uri, String body) {
            this.method = method;
            this.uri = uri;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + uri + (body.isEmpty() ? "" : " " + body);
        }
    }

    private final File folder;

    public ConsentServer(File folder) {
        this.folder = folder;
    }

    public ConsentServer start() throws IOException {
        listen(0, "/");
        return this;
    }

    /** Every request received so far, oldest first. */
    public List<Request> requests() {
        return received;
    }

    /** Writes a file the server then serves under the given path. */
    public void put(String path, String content) throws IOException {
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        received.add(new Request(exchange.getRequestMethod(), exchange.getRequestURI().toString(), body));
        byte[] answer = new byte[0];
        int status = 200;
        if ("GET".equals(exchange.getRequestMethod())) {
            File file = new File(folder, exchange.getRequestURI().getPath());
            boolean inside = file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
            if (inside && file.isFile()) {
                answer = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
            } else {
                status = 404;
            }
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".html")) return "text/html";
        if (name.endsWith(".js")) return "application/javascript";
        return "application/json";
    }
}
