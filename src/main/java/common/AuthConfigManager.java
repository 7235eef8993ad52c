/*
 * Learns the sign-in servers and the payload key by asking the auth server once, then keeps them
 * in a process-wide singleton for later readers. checkDomain builds the query URL, makes a GET,
 * reads the body as UTF-8 text and parses it as JSON. On success it stores a DomainResponse and a
 * ClientConfig; the getters and getBaseUrl only read those stored objects. Until the first
 * successful checkDomain, both getters return null and getBaseUrl returns "".
 */
package common;

import android.net.Uri;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The sign-in servers and the payload key, learnt from the auth server's domain answer (checkDomain). */
public final class AuthConfigManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final AuthConfigManager INSTANCE = new AuthConfigManager();

    /**
     * Volatile so a value stored by checkDomain on a network thread is seen by getters on other
     * threads; a failed check leaves whatever was stored before.
     */
    private volatile DomainResponse domainResponse;
    private volatile ClientConfig clientConfig;

    public static AuthConfigManager getInstance() {
        return INSTANCE;
    }

    public DomainResponse getDomainResponse() {
        return domainResponse;
    }

    public ClientConfig getClientConfig() {
        return clientConfig;
    }

    /** Base URL of a command's page: the alternate server for 109, the main server otherwise; "" before checkDomain. */
    public String getBaseUrl(int serviceType) {
        // Read once into a local so the null check and the URL read use the same object, even if
        // checkDomain replaces the field in between.
        DomainResponse domain = domainResponse;
        if (domain == null) {
            return "";
        }
        // The alternate URL comes from optString, so it is "" when the answer has no
        // alternateServerUrl.
        return serviceType == 109 ? domain.getAlternateServerUrl() : domain.getServerUrl();
    }

    /** Asks the auth server for the servers of this client and country; false when it can't be had. */
    public boolean checkDomain(String authServerUrl, String clientId, String countryCode) {
        // appendEncodedPath adds the path as given, while the query values are percent-encoded.
        String url = Uri.parse(authServerUrl).buildUpon().appendEncodedPath("auth/domain")
                .appendQueryParameter("clientId", clientId)
                .appendQueryParameter("countryCode", countryCode).build().toString();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Only 200 counts as success; any other status is logged and gives false without
                // reading the body.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Logger.error("AuthConfigManager", "checkDomain failed : " + connection.getResponseCode());
                    return false;
                }
                JSONObject json = new JSONObject(read(connection.getInputStream()));
                // getString throws JSONException when serverUrl or encryptionKey is missing; the
                // catch below turns that into false.
                domainResponse = new DomainResponse(json.getString("serverUrl"), json.optString("alternateServerUrl"));
                clientConfig = new ClientConfig(json.getString("encryptionKey"));
                return true;
            } finally {
                // Runs on both return paths and when an exception is thrown.
                connection.disconnect();
            }
        } catch (Exception e) {
            Logger.exception("AuthConfigManager", "checkDomain failed", e);
            return false;
        }
    }

    /**
     * Closes the stream through try-with-resources, even when read throws.
     */
    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Stops when read returns -1 at the end of the stream.
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    /**
     * Immutable; the package-private constructor means only code in this package creates it.
     */
    public static final class DomainResponse {
        private final String serverUrl;
        private final String alternateServerUrl;

        DomainResponse(String serverUrl, String alternateServerUrl) {
            this.serverUrl = serverUrl;
            this.alternateServerUrl = alternateServerUrl;
        }

        public String getServerUrl() {
            return serverUrl;
        }

        public String getAlternateServerUrl() {
            return alternateServerUrl;
        }
    }

    public static final class ClientConfig {
        private final String encryptionKey;

        ClientConfig(String encryptionKey) {
            this.encryptionKey = encryptionKey;
        }

        public String getEncryptionKey() {
            return encryptionKey;
        }
    }
}
