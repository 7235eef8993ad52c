/*
 * Describes the reply sent for a GDPR request once GdprManager has applied it. The path names the
 * request id, and the smp id and uid travel in a JSON body rather than in the query.
 */
package gdpr;

import app.exception.InvalidBodyException;
import app.network2.RequestBase;
import app.network2.JsonRequest;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

class GdprPostRequest extends JsonRequest {
    private final String appId;
    private final String requestId;
    private final String smpId;
    private final String uid;

    protected GdprPostRequest(String appId, String requestId, String smpId, String uid) {
        this.appId = appId;
        this.requestId = requestId;
        this.smpId = smpId;
        this.uid = uid;
    }

    /**
     * Builds {"smpid":..., "guid":...} and rethrows any JSONException from put as
     * InvalidBodyException. With org.json, a null value removes that key, so a null uid leaves
     * guid out.
     */
    @Override
    protected JSONObject buildJsonBody() throws InvalidBodyException {
        try {
            JSONObject obj = new JSONObject();
            obj.put("smpid", smpId);
            obj.put("guid", uid);
            return obj;
        } catch (JSONException e) {
            throw new InvalidBodyException();
        }
    }

    /**
     * Returns 1, where GdprGetRequest returns 0; GdprManager builds this class for
     * RequestMethod.POST.
     */
    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrlPath(Context context) {
        // Same path as the GET request but without query parameters, and null when no applications
        // URI is available.
        Uri appUri = RequestBase.getApplicationsUri(context);
        if(appUri==null)
            return null;
        return appUri.buildUpon().appendPath(appId).appendPath("gdprs").appendPath(requestId).toString();
    }

    @Override
    public boolean shouldCompressBody() {
        return false;
    }

}
