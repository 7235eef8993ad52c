/*
 * Sends a dcc value as feedback with method code 0, no compression and no JSON body. The value
 * travels only as the dcc query parameter on the default base URI.
 */
package app.marketing;

import android.content.Context;

import org.json.JSONObject;

import app.exception.InvalidBodyException;
import app.network2.JsonRequest;

public class DccFeedbackRequest extends JsonRequest {
    private final String dcc;

    public DccFeedbackRequest(String dcc) {
        this.dcc = dcc;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrlPath(Context context) {
        // appendQueryParameter encodes the value, so a dcc containing characters such as & or =
        // stays a single parameter.
        return getDefaultBaseUri().buildUpon().appendQueryParameter("dcc", this.dcc).toString();
    }

    @Override
    public boolean shouldCompressBody() {
        return false;
    }

    @Override
    protected JSONObject buildJsonBody() throws InvalidBodyException {
        return null;
    }
}
