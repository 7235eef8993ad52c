/*
 * A JSON request whose URL is the applications base URI followed by the app id, "optins" and the
 * user guid. It sends no body and does not ask for compression. OptInRequestWithFlag reuses this
 * URL but changes the method code and the body.
 */
package app.optin;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

import app.exception.InvalidBodyException;
import app.network2.JsonRequest;
import app.network2.RequestBase;

/** Reads a user's (guid) opt-in state from the server: {"optin", "optinsts"}. */
public class OptInRequest extends JsonRequest {
    protected final String appId;
    protected final String guid;

    public OptInRequest(String appId, String guid) {
        this.appId = appId;
        this.guid = guid;
    }

    @Override
    protected JSONObject buildJsonBody() throws InvalidBodyException {
        return null;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrlPath(Context context) {
        Uri appUri = RequestBase.getApplicationsUri(context);
        if (appUri == null) {
            // Without a base URI there is no URL, and the null goes back to the caller.
            return null;
        }
        return appUri.buildUpon().appendPath(appId).appendPath("optins").appendPath(guid).toString();
    }

    @Override
    public boolean shouldCompressBody() {
        return false;
    }
}
