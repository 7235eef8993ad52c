/*
 * Base for API requests, plus resolution of the server base URL. getBaseUrl returns a fixed
 * ApiKeys value for area codes 'g' and 'c' and otherwise the URL stored in SmpPreferences, which
 * ResourceApi fills after fetching it. The Uri helpers return null while that URL is empty.
 * Subclasses supply the body, the HTTP method and the URL path.
 */
package app.network2;

import app.exception.InvalidBodyException;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.push.ApiKeys;
import app.smp.SmpPreferences;
import app.util.DeviceInfo;

public abstract class RequestBase {

    public static Uri getApplicationsUri(Context context) {
        String baseUrl = getBaseUrl(context);
        if (TextUtils.isEmpty(baseUrl)) {
            // No base url is known yet
            return null;
        } else {
            return Uri.parse(baseUrl + "/v3/applications");
        }
    }

    protected static String getBaseUrl(Context context) {
        String baseUrl;
        switch (DeviceInfo.getAreaCode()) {
            case 'g':
                baseUrl = ApiKeys.secondaryKey;
                break;
            case 'c':
                baseUrl = ApiKeys.primaryKey;
                break;
            default:
                // Any other area code reads the stored value, which is empty until
                // ResourceApi.applyBaseUrl saves one.
                baseUrl = SmpPreferences.getInstance(context).getBaseUrl();
                break;
        }
        return baseUrl;
    }

    public static Uri getBaseUri(Context context) {
        // Return base url or null if have no valid base url yet
        String baseUrl = getBaseUrl(context);
        if (TextUtils.isEmpty(baseUrl)) {
            return null;
        }
        return Uri.parse(baseUrl);
    }

    protected Uri getDefaultBaseUri() {
        // The system property smp.server.url names another push server (e.g. a local one).
        String server = System.getProperty("smp.server.url");
        // Without the property the fixed host is used; in both cases /baseUrl is appended.
        return Uri.parse(server != null ? server + "/baseUrl" : "https://sdk.push.example/baseUrl");
    }

    public abstract String getBody() throws InvalidBodyException;

    /**
     * The int is handed straight to the Volley request constructor as its method.
     */
    public abstract int getMethod();

    /**
     * An empty result makes ResourceApi.request fetch the base URL first and then call this again.
     */
    public abstract String getUrlPath(Context context);
}
