/*
 * Builds a request with method code 1 that sends a user id for one marketing of one application.
 * The URL is the applications URI followed by the app id, the literal segment marketings and the
 * marketing id. The body is a JSON object holding only uid, and the body is not compressed.
 */
package app.marketing;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import app.exception.InvalidBodyException;
import app.network2.JsonRequest;
import app.network2.RequestBase;

class MarketingsUidRequest extends JsonRequest {
    private final String appId;
    private final String marketingId;
    private final String userId;

    /**
     * The parameters come in the order marketingId, appId, userId, which differs from the field
     * order. Swapping the first two arguments would put each id in the other's path segment.
     */
    protected MarketingsUidRequest(String marketingId, String appId, String userId) {
        this.marketingId = marketingId;
        this.appId = appId;
        this.userId = userId;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrlPath(Context context) {
        Uri applicationsUri = RequestBase.getApplicationsUri(context);
        if (applicationsUri == null) {
            // A null URL is returned when no applications URI is available, so no request path is
            // built without it.
            return null;
        }
        return applicationsUri.buildUpon().appendPath(this.appId).appendPath("marketings").appendPath(this.marketingId).toString();
    }

    @Override
    public boolean shouldCompressBody() {
        return false;
    }

    @Override
    protected JSONObject buildJsonBody() throws InvalidBodyException {
        try {
            JSONObject body = new JSONObject();
            body.put("uid", this.userId);
            return body;
        } catch (JSONException e) {
            throw new InvalidBodyException();
        }
    }
}
