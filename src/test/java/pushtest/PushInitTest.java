package pushtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.smp.SmpPreferences;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
// Its own sandbox (fresh statics, Play services' included): the push tests play a device with Play services installed.
@Config(shadows = SystemJobs.RecordingJobScheduler.class, instrumentedPackages = "pushtest")
public class PushInitTest {
    private PushDevice device;

    @Before
    public void setUp() throws Exception {
        device = new PushDevice();
    }

    @After
    public void tearDown() {
        device.close();
    }

    @Test
    public void dartInitUploadsTheTokenToTheServer() throws Exception {
        device.startAndRegister();

        SmpPreferences prefs = SmpPreferences.getInstance(device.app);
        JSONObject client = device.server.client(prefs.getSmpid());
        assertNotNull(device.server.received().toString(), client);
        assertEquals(PushDevice.TOKEN, client.getJSONObject("basic").getString("pid"));
        assertEquals("fcm", client.getJSONObject("basic").getString("ptype"));
    }

    @Test
    public void firstRegistrationFailsWhenNoFirebaseAppIsConfigured() throws Exception {
        // The token fetch needs the default FirebaseApp, and the app's resources configure none.
        device.start();

        Intent result = null;
        for (Intent sent : shadowOf(device.app).getBroadcastIntents()) {
            result = "com.samsung.android.sdk.smp.pushRegistrationResult".equals(sent.getAction()) ? sent : result;
        }
        assertNotNull(result);
        assertFalse(result.getBooleanExtra("is_success", true));
        assertEquals("SMP_0001", result.getStringExtra("error_code"));
        assertTrue(result.getStringExtra("error_message"), result.getStringExtra("error_message").startsWith("IllegalStateException:Default FirebaseApp is not initialized"));
        assertNull(SmpPreferences.getInstance(device.app).getPtype());
        assertNull(device.server.client(SmpPreferences.getInstance(device.app).getSmpid()));

        // a token FCM hands the unregistered app is not taken as its registration
        device.newToken("token-2");
        assertNull(SmpPreferences.getInstance(device.app).getPid());
    }

    @Test
    public void newTokenIsStoredAndUploadedAgain() throws Exception {
        device.startAndRegister();
        SmpPreferences prefs = SmpPreferences.getInstance(device.app);

        device.newToken("token-2");
        SystemJobs.runAll(device.app, 10);

        assertEquals("token-2", prefs.getPid());
        assertEquals("token-2", device.server.client(prefs.getSmpid()).getJSONObject("basic").getString("pid"));
        assertEquals("token-2", device.app.getSharedPreferences("moe_push", Context.MODE_PRIVATE).getString("push_token", null));
    }

    @Test
    public void userValuesAndAliasFromDartGoToTheServerWithTheNextUpload() throws Exception {
        org.robolectric.android.controller.ActivityController<?> first = device.startAndRegister();
        Map<String, Object> value = new HashMap<>();
        value.put("key", "tier");
        value.put("value", "gold");
        device.callDart("putString", value);
        device.callDart("setAlias", Collections.singletonMap("guid", "user-42"));

        // the app goes to the background; a week later the user opens it again
        first.pause().stop();
        SmpPreferences prefs = SmpPreferences.getInstance(device.app);
        prefs.setLastUploadTryTime(prefs.getLastUploadTryTime() - 8 * 24 * 60 * 60 * 1000L);
        prefs.setLastUploadCompleteTime(prefs.getLastUploadCompleteTime() - 8 * 24 * 60 * 60 * 1000L);
        Robolectric.buildActivity(com.samsung.ecomm.global.shop_app.MainActivity.class).setup();
        SystemJobs.runAll(device.app, 10);

        JSONObject client = device.server.client(SmpPreferences.getInstance(device.app).getSmpid());
        assertEquals(client.toString(), "gold", client.getJSONObject("appfilter").getString("tier"));
        assertEquals("user-42", client.getJSONObject("basic").getString("uid"));
    }

    @Test
    public void clearDataFromDartDeletesTheClientOnTheServerAndLocally() throws Exception {
        device.startAndRegister();
        String smpId = SmpPreferences.getInstance(device.app).getSmpid();
        assertNotNull(device.server.client(smpId));

        assertEquals(Boolean.TRUE, device.callDart("clearData", null));
        SystemJobs.runAll(device.app, 10);

        assertEquals(null, device.server.client(smpId));
        assertEquals(null, SmpPreferences.getInstance(device.app).getSmpid());
    }
}
