/*
 * Requests a new identity for one application by sending the device id and the current smp id,
 * when known, to the application's smpid/issue path.
 */
package app.clientsync;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.network2.JsonRequest;
import app.network2.RequestBase;
import app.exception.InvalidBodyException;

/**
 * Represents an HTTP request for getting a new identity for a specific application.
 */
class IdRequest extends JsonRequest {
    private final String appId;
    private final String deviceId;
    private final String smpId;

    protected IdRequest(String appId, String deviceId, String smpId) {
        this.appId = appId;
        this.deviceId = deviceId;
        this.smpId = smpId;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrlPath(Context ctx) {
        Uri appsUri = RequestBase.getApplicationsUri(ctx);
        if (appsUri == null) {
            return null;
        }
        // Example: app id a1 yields <apps>/a1/smpid/issue. Null is returned when no applications
        // URI is available.
        return appsUri.buildUpon().appendPath(appId)
                .appendPath("smpid")
                .appendPath("issue")
                .toString();
    }

    @Override
    protected JSONObject buildJsonBody() throws InvalidBodyException {
        JSONObject info = new JSONObject();
        try {
            // Empty or null ids are left out, so with neither id the body is an empty JSON object.
            if (!TextUtils.isEmpty(deviceId)) {
                info.put("did", deviceId);
            }
            if (!TextUtils.isEmpty(smpId)) {
                info.put("smpid", smpId);
            }
            return info;
        } catch (JSONException e) {
            // A JSON error while filling the body is reported as InvalidBodyException.
            throw new InvalidBodyException();
        }
    }

    @Override
    public boolean shouldCompressBody() {
        return false;
    }

}
