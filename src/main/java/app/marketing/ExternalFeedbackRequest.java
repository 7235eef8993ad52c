/*
 * Sends one stored external feedback path, as posted by FeedbackManager.sendExternalFeedbacks,
 * with method code 1, no body and no compression.
 */
package app.marketing;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

import app.exception.InvalidBodyException;
import app.network2.JsonRequest;
import app.network2.RequestBase;

public class ExternalFeedbackRequest extends JsonRequest {
    private final String suffix;

    public ExternalFeedbackRequest(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrlPath(Context context) {
        Uri baseUri = RequestBase.getBaseUri(context);
        // A null URL is returned when no base URI is available, rather than building one from a
        // missing base.
        if (baseUri == null) {
            return null;
        }
        // The suffix is added to the base URI string as is, with no separator or encoding. It must
        // therefore already carry any leading slash and escaping it needs.
        return baseUri.buildUpon().toString() + this.suffix;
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
