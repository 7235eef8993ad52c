/*
 * Tests the sign-in request of SaApiManager under Robolectric. signIn clears the result list,
 * makes the request with a bundle from signInBundle and returns the first result bundle, or null
 * when no immediate result was given. addBrowser and install change what the package manager
 * reports, and each branch is checked in order: no client and no browser, an empty code verifier,
 * the installed sign-in client, and an IOT client. The browser test also decrypts the svcParam of
 * the opened page to check the client id and code challenge.
 */
package pelrovia.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import pelrovia.browser.DatabaseUpgradeUtil;
import stubserver.SignInServer;

@RunWith(RobolectricTestRunner.class)
public class SaApiManagerTest {
    private Activity activity;
    /**
     * Filled by the callback passed to requestSignIn; signIn clears it first, so each call sees
     * only its own results.
     */
    private final List<Bundle> results = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Cleared after each test so a later test does not reach the server address set in the
        // browser test.
        System.clearProperty(SaRequestThread.AUTH_SERVER_KEY);
    }

    private Bundle signInBundle(String codeVerifier) {
        Bundle bundle = new Bundle();
        bundle.putString("client_id", "cid");
        bundle.putString("redirect_uri", "exampleshop://signin");
        bundle.putString("code_verifier", codeVerifier);
        return bundle;
    }

    private void addBrowser() {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // The browser is registered for the same https intent the code builds, so resolving that
        // intent finds it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(DatabaseUpgradeUtil.browserIntent("https://"), browser);
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private Bundle signIn(Bundle bundle) {
        results.clear();
        SaApiManager.getInstance().requestSignIn(activity, activity, results::add, bundle);
        return results.isEmpty() ? null : results.get(0);
    }

    @Test
    public void signInWithoutClientOpensTheSignInPageInTheBrowser() throws Exception {
        addBrowser();
        // The server is closed by try-with-resources even when an assertion fails.
        try (SignInServer server = new SignInServer("signin.localhost", "alt.localhost", "key-1")) {
            System.setProperty(SaRequestThread.AUTH_SERVER_KEY, server.url());
            signIn(signInBundle("verifier-0123"));

            ShadowActivity shadow = shadowOf(activity);
            Intent browser = null;
            // The browser intent appears only after the server request completes, so the main
            // looper is idled for up to five seconds until an activity start is recorded.
            for (long end = System.currentTimeMillis() + 5000; browser == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                browser = shadow.getNextStartedActivity();
            }
            assertNotNull(browser);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            Uri page = browser.getData();
            // Everything before svcParam is fixed: the sign-in host plus the default locale's
            // language tag, URL-encoded.
            assertEquals("https://signin.localhost?locale=" + Uri.encode(java.util.Locale.getDefault().toLanguageTag()),
                    page.toString().substring(0, page.toString().indexOf("&svcParam=")));
            assertEquals(1, server.requests.size());
            assertTrue(server.requests.get(0).contains("clientId=cid"));

            // svcParam is URL-safe Base64 of a 16-byte IV followed by AES-CBC ciphertext; the key
            // is the SHA-256 digest of the key string the server was built with.
            byte[] sealed = Base64.decode(page.getQueryParameter("svcParam"), Base64.URL_SAFE);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest("key-1".getBytes()), "AES"),
                    new IvParameterSpec(Arrays.copyOf(sealed, 16)));
            JSONObject params = new JSONObject(new String(cipher.doFinal(sealed, 16, sealed.length - 16), "UTF-8"));
            assertEquals("cid", params.getString("clientId"));
            // The challenge is pinned for the verifier "verifier-0123" under the S256 method.
            assertEquals("mYnHT_qNGNvCdcrtmHcH13bw96iUqmCx2OO4JwFmJJk", params.getString("code_challenge"));
            assertEquals("S256", params.getString("code_challenge_method"));
        }
    }

    @Test
    public void signInChecksClientsAndArguments() {
        // no client and no browser
        assertEquals(1001, signIn(signInBundle("v")).getInt("code"));
        addBrowser();
        // sign-in requests need a code verifier
        Bundle failed = signIn(signInBundle(""));
        assertEquals("false", failed.getString("result"));
        assertEquals(1012, failed.getInt("code"));

        // with the sign-in client installed the request goes to its screen
        install("com.osp.app.signin");
        // With the sign-in client installed no result bundle is given; the request is handed to
        // that client's screen instead.
        assertEquals(null, signIn(signInBundle("v")));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        assertEquals("com.osp.app.signin", started.intent.getPackage());
        assertEquals("cid", started.intent.getStringExtra("client_id"));

        // an IOT client blocks the request
        install("com.osp.app.signin.iot");
        assertEquals(1002, signIn(signInBundle("v")).getInt("code"));
    }
}
