/*
 * Uses the same URL as OptInRequest, but with method code 2 and a body of {"optin": flag}. A JSON
 * failure while building that body becomes an InvalidBodyException.
 */
package app.optin;

import org.json.JSONException;
import org.json.JSONObject;

import app.exception.InvalidBodyException;

/** Sets a user's (guid) opt-in state on the server; the answer carries "optinsts". */
public class OptInRequestWithFlag extends OptInRequest {
    private final boolean optIn;

    public OptInRequestWithFlag(String appId, String guid, boolean optIn) {
        super(appId, guid);
        this.optIn = optIn;
    }

    @Override
    protected JSONObject buildJsonBody() throws InvalidBodyException {
        try {
            return new JSONObject().put("optin", optIn);
        } catch (JSONException e) {
            // Only the failure's toString text is kept, not the cause itself.
            throw new InvalidBodyException(e.toString());
        }
    }

    @Override
    public int getMethod() {
        return 2;
    }
}
