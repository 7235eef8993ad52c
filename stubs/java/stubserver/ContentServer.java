// Stand-in for the makeup SDK's content server (look and SKU lists, product files): a local HTTP
// server that answers each request from the file at the request's path under its folder, and keeps
// the requests it receives.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ContentServer extends LoopbackServer<URI> {

    private static final Pattern DIGEST = Pattern.compile("\"messagedigest\"\\s*:\\s*\"([^\"]*)\"");

    private final File folder;

    /**
     * Serves the files under folder: a request for /a/b answers with folder/a/b.
     */
    public ContentServer(File folder) throws IOException {
        this.folder = folder;
        listen(0, "/");
    }

    public String address() {
        return url();
    }

    /**
     * 404 for a missing file; 304 when the request's messagedigest is the one the file's JSON
     * carries; 206 for a byte range; 200 otherwise.
     */
    @Override
    void handle(HttpExchange exchange) throws IOException {
        final URI uri = exchange.getRequestURI();
        received.add(uri);
        final File file = new File(folder, uri.getPath());
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        final String digest = query(uri, "messagedigest");
        final Matcher current = DIGEST.matcher(new String(body, StandardCharsets.UTF_8));
        if (digest != null && current.find() && digest.equalsIgnoreCase(current.group(1))) {
            exchange.sendResponseHeaders(304, -1);
            exchange.close();
            return;
        }
        int status = 200;
        final String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            final String[] bounds = range.substring(6).split("-", -1);
            final int start = Integer.parseInt(bounds[0]);
            final int end = bounds[1].isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(bounds[1]), body.length - 1);
            exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
            body = java.util.Arrays.copyOfRange(body, start, end + 1);
            status = 206;
        }
        exchange.getResponseHeaders().add("Content-Type", file.getName().endsWith(".zip") ? "application/zip" : "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String query(URI uri, String key) {
        final String query = uri.getRawQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            final int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
