/*
 * Parses a server reply's JSON text once and keeps the raw text, the parsed object and a status
 * enum, which subclasses read through the protected fields.
 */
package app.config;

import domain.DomainManager;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerResponse {
    protected final String json;
    protected final JSONObject jsonObject;
    protected final DomainManager.ServerStatus status;

    public ServerResponse() {
        this.json = null;
        this.jsonObject = null;
        this.status = DomainManager.ServerStatus.OK;
    }

    public ServerResponse(String json) throws IOException, JSONException {
        this.json = json;
        this.jsonObject = new JSONObject(json);
        // Upper-casing with Locale.US maps "ok" to OK under any default locale; a missing key
        // throws JSONException, and an unknown name makes valueOf throw IllegalArgumentException.
        final String status = jsonObject.getString("status");
        this.status =
                (status == null)
                        ? DomainManager.ServerStatus.ERROR
                        : DomainManager.ServerStatus.valueOf(status.toUpperCase(Locale.US));
    }

    public String getJson() {
        return json;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public DomainManager.ServerStatus getStatus() {
        return status;
    }
}
