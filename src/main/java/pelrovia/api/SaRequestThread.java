/*
 * Runs a sign-in request on its own thread without the sign-in client. run resolves the auth
 * server address, where a setting overrides the fixed one. It checks that address against the
 * client id and device country, asks buildUrl for the page address, and opens the page in a
 * browser on the activity's UI thread. Subclasses replace only buildUrl. Every failure goes
 * through fail, which hands the callback a bundle with result "false" and a code: 1011 for a
 * rejected domain or an empty URL, 1001 when no browser can open the page.
 */
package pelrovia.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Locale;

import app.auth.samsung.UrlManager;
import common.AuthConfigManager;
import common.DeviceUtil;
import pelrovia.browser.DatabaseUpgradeUtil;
import pelrovia.callback.finalShape;
import pelrovia.util.SaLog;
import pelrovia.util.Schema17Changes;

/**
 * Runs a request without the sign-in client: learns the sign-in servers from the auth server, then opens
 * the command's page in a browser. The result comes back to the app through its redirect_uri.
 */
class SaRequestThread extends Thread {
    /** Setting that points the auth server address elsewhere; the fixed address is the default. */
    static final String AUTH_SERVER_KEY = "pelrovia.auth_server_url";

    final Context context;
    final Activity activity;
    final int sdkCommand;
    final Bundle bundle;
    private final finalShape callback;

    SaRequestThread(Context context, Activity activity, int sdkCommand, Bundle bundle, finalShape callback) {
        this.context = context;
        this.activity = activity;
        this.sdkCommand = sdkCommand;
        this.bundle = bundle;
        this.callback = callback;
    }

    @Override
    public void run() {
        String authServer = authServerUrl();
        if (!AuthConfigManager.getInstance().checkDomain(authServer, bundle.getString("client_id", ""),
                DeviceUtil.getCountryCode(context))) {
            fail(1011);
            return;
        }
        String url = buildUrl(authServer);
        if (TextUtils.isEmpty(url)) {
            fail(1011);
            return;
        }
        // startActivity is posted to the UI thread, so a 1001 failure reaches the callback on that
        // thread, not on this worker.
        activity.runOnUiThread(() -> {
            try {
                activity.startActivity(DatabaseUpgradeUtil.browserIntent(url));
            } catch (ActivityNotFoundException e) {
                SaLog.error("PelroViaManager", "No browser for the request");
                fail(1001);
            }
        });
    }

    static String authServerUrl() {
        return Schema17Changes.lookupValue(AUTH_SERVER_KEY, UrlManager.ServiceUrls.getAuthServerUrl());
    }

    String buildUrl(String authServer) {
        // Command 112 opens the connected-services page with the device language and country.
        // Every other command uses the sign-up page, passing gift_set_id, or an empty string when
        // it is absent.
        if (sdkCommand == 112) {
            return UrlManager.SignUpUrlBuilder.getConnectedServiceUrl(bundle, Locale.getDefault().getLanguage(),
                    DeviceUtil.getCountryCode(context), bundle.getString("mode", ""));
        }
        return UrlManager.SignUpUrlBuilder.getSignUpUrl(context, bundle, sdkCommand,
                bundle.getString("gift_set_id", ""), bundle.getString("mode", ""));
    }

    void fail(int code) {
        Bundle result = new Bundle();
        result.putString("result", "false");
        result.putInt("code", code);
        callback.onResponse(result);
    }
}
