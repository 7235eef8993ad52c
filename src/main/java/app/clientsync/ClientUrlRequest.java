/*
 * Builds a request addressed to one client or one user under an application, and sends no JSON
 * body. The path is the applications URI plus the app id, followed by users/<userId> when
 * useUserPath is set or clients/<clientId> otherwise, with an optional deviceName query parameter.
 */
package app.clientsync;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

import app.network2.JsonRequest;
import app.network2.RequestBase;
import app.exception.InvalidBodyException;

/**
 * Request on the client or user resource of an application.
 */
class ClientUrlRequest extends JsonRequest {

    private final String appId;
    private final String clientId;
    private final String userId;
    private final boolean useUserPath;
    private final String deviceName;

    protected ClientUrlRequest(String appId, String clientId, String userId, boolean useUserPath, String deviceName) {
        this.appId = appId;
        this.clientId = clientId;
        this.userId = userId;
        this.useUserPath = useUserPath;
        this.deviceName = deviceName;
    }

    @Override
    protected JSONObject buildJsonBody() throws InvalidBodyException {
        // No body is built for this request.
        return null;
    }

    @Override
    public String getUrlPath(Context ctx) {
        Uri appsUri = RequestBase.getApplicationsUri(ctx);
        if (appsUri == null) {
            // Without a base applications URI there is no URL, so null is returned.
            return null;
        }
        Uri.Builder uriBuilder = appsUri.buildUpon().appendPath(appId);
        if (useUserPath) {
            uriBuilder.appendPath("users").appendPath(userId);
        } else {
            uriBuilder.appendPath("clients").appendPath(clientId);
        }
        // Example: app a1, client c9 and device name tab give <apps>/a1/clients/c9?deviceName=tab.
        // An empty or null name adds no parameter.
        if (!TextUtils.isEmpty(deviceName)) {
            uriBuilder.appendQueryParameter("deviceName", deviceName);
        }
        return uriBuilder.toString();
    }

    @Override
    public int getMethod() {
        return 3;
    }

    @Override
    public boolean shouldCompressBody() {
        return false;
    }
}
