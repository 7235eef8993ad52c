/*
 * Opens the disclaimer page for an account-linking request. It keeps the base thread's domain
 * check, browser launch and failure reporting, and supplies only its own URL built from the
 * request bundle.
 */
package pelrovia.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.auth.samsung.UrlManager;
import pelrovia.callback.finalShape;

/** Runs an account-linking request (commands 109 to 111): the disclaimer page in a browser. */
class LinkingRequestThread extends SaRequestThread {
    LinkingRequestThread(Context context, Activity activity, int sdkCommand, Bundle bundle, finalShape callback) {
        super(context, activity, sdkCommand, bundle, callback);
    }

    @Override
    String buildUrl(String authServer) {
        // Missing bundle keys fall back to empty strings, except disclaimer_yn_flag, which
        // defaults to "Y". The auth server address is the one run already checked.
        return UrlManager.SignUpUrlBuilder.getDisclaimerUrl(bundle.getString("partner_client_id", ""),
                bundle.getString("client_id", ""), bundle.getString("disclaimer_yn_flag", "Y"),
                bundle.getString("state", ""), bundle.getString("return_type", ""), authServer,
                bundle.getString("auth_code", ""), bundle.getString("mode", ""));
    }
}
