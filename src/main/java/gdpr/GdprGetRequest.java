/*
 * Describes a GDPR lookup for one request id. It sends no JSON body and puts the smp id and uid
 * into the URL query, so GdprManager can fetch the request's current state.
 */
package gdpr;

import app.network2.RequestBase;
import app.network2.JsonRequest;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

class GdprGetRequest extends JsonRequest {
    private final String appId;
    private final String requestId;
    private final String smpId;
    private final String uid;

    protected GdprGetRequest(String appId, String requestId, String smpId, String uid) {
        this.appId = appId;
        this.requestId = requestId;
        this.smpId = smpId;
        this.uid = uid;
    }

    @Override
    protected JSONObject buildJsonBody() {
        return null;
    }

    /**
     * Returns 0, where GdprPostRequest returns 1; GdprManager builds this class for
     * RequestMethod.GET.
     */
    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrlPath(Context context) {
        // Yields null when no applications URI is available. Otherwise it appends appId, "gdprs"
        // and requestId, then the smpid and guid query parameters.
        Uri appUri = RequestBase.getApplicationsUri(context);
        if(appUri==null)
            return null;
        return appUri.buildUpon().appendPath(appId).appendPath("gdprs").appendPath(requestId).appendQueryParameter("smpid", smpId).appendQueryParameter("guid", uid).toString();
    }

    @Override
    public boolean shouldCompressBody() {
        return false;
    }

}
