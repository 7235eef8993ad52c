package app.prefs;

import android.net.Uri;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * An HTTP request: a base URL and its parameters, sent in the query (GET) or as a form body (POST).
 */
public final class HttpRequest2 {

    private final String baseUrl;
    private final Map<String, String> params = new LinkedHashMap<>();

    public HttpRequest2(String baseUrl) {
        this.baseUrl = Objects.requireNonNull(baseUrl, "url can't be null");
    }

    /**
     * A null value leaves the parameter out.
     */
    public HttpRequest2 put(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(Objects.requireNonNull(key), value);
        }
        return this;
    }

    /**
     * A number goes in as its text, e.g. 5.0F as "5.0".
     */
    public HttpRequest2 put(String key, float value) {
        return put(key, String.valueOf(value));
    }

    public String url() {
        if (params.isEmpty()) {
            return baseUrl;
        }
        return baseUrl + (baseUrl.contains("?") ? "&" : "?") + body();
    }

    public String postUrl() {
        return baseUrl;
    }

    public String body() {
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        String query = builder.build().getEncodedQuery();
        return query == null ? "" : query;
    }

    public String contentType() {
        return "application/x-www-form-urlencoded";
    }

    public boolean isMultipart() {
        return false;
    }

    /**
     * Writes the parameters as form-data parts between the boundaries.
     */
    public void writeBody(DataOutputStream os, String boundary) throws IOException {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                    + entry.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        os.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        os.flush();
    }
}
