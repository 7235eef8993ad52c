/*
 * Tests the push part as the Dart side drives it. Each test gets a fresh PushDevice that has not
 * been started, so each test picks its own steps: open alone, start to register, or neither.
 * Results are read from SmpPreferences and from the client record the push server keeps under the
 * device's smpid. The tests cover registration with token, alias and user value, a missing
 * argument, a token arriving before registration, a token refresh, an upload after a week in the
 * background, and clearing data.
 */
package pushtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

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
    public void dartStartsPushOnAFreshDeviceWhichRegistersAndUploadsTokenAliasAndUserValue() throws Exception {
        device.open();
        // The appId given here appears in the expected issue path /v3/applications/a1/smpid/issue.
        device.callDart("initWithOptions", Collections.singletonMap("appId", "a1"));
        Map<String, Object> value = new HashMap<>();
        value.put("key", "city");
        value.put("value", "Bonn");
        device.callDart("putString", value);
        device.callDart("setAlias", Collections.singletonMap("guid", "g-7"));
        // runJobs runs the queued jobs, waits until the push type is known and runs the jobs that
        // follow, so the later assertions see the upload.
        device.runJobs();

        SmpPreferences prefs = SmpPreferences.getInstance(device.app);
        assertEquals("fcm", prefs.getPtype());
        assertNotNull(prefs.getPid());
        assertTrue(device.server.received().toString(), device.server.received().stream().anyMatch(r -> r.path.equals("/v3/applications/a1/smpid/issue")));
        JSONObject client = device.server.client(prefs.getSmpid());
        assertEquals(prefs.getPid(), client.getJSONObject("basic").getString("pid"));
        assertEquals("g-7", client.getJSONObject("basic").getString("uid"));
        assertEquals("Bonn", client.getJSONObject("appfilter").getString("city"));
    }

    @Test
    public void aMissingArgumentIsAnsweredWithAnError() throws Exception {
        device.open();

        // Without the key argument the channel answers with an error, and callDart returns that
        // error's code.
        assertEquals("MissingArgument", device.callDart("putString", Collections.singletonMap("value", "Bonn")));
    }

    @Test
    public void aTokenFcmHandsTheUnregisteredAppIsNotTaken() throws Exception {
        // The app was never opened or registered, so the token is not stored.
        device.newToken("token-2");

        assertNull(SmpPreferences.getInstance(device.app).getPid());
    }

    @Test
    public void newTokenIsStoredAndUploadedAgain() throws Exception {
        device.start();
        SmpPreferences prefs = SmpPreferences.getInstance(device.app);

        device.newToken("token-2");
        // The new token is uploaded by a scheduled job, so the jobs run before the server record
        // is read.
        SystemJobs.runAll(device.app, 10);

        assertEquals("token-2", prefs.getPid());
        assertEquals("token-2", device.server.client(prefs.getSmpid()).getJSONObject("basic").getString("pid"));
        // The token is also written to the moe_push preferences file under push_token.
        assertEquals("token-2", device.app.getSharedPreferences("moe_push", Context.MODE_PRIVATE).getString("push_token", null));
    }

    @Test
    public void userValuesAndAliasFromDartGoToTheServerWithTheNextUpload() throws Exception {
        org.robolectric.android.controller.ActivityController<?> first = device.start();
        Map<String, Object> value = new HashMap<>();
        value.put("key", "tier");
        value.put("value", "gold");
        device.callDart("putString", value);
        device.callDart("setAlias", Collections.singletonMap("guid", "user-42"));

        // the app goes to the background; a week later the user opens it again
        first.pause().stop();
        SmpPreferences prefs = SmpPreferences.getInstance(device.app);
        // Both upload times are moved back eight days, beyond the week of the scenario, so the
        // next start finds the last upload old enough to upload again.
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
        device.start();
        String smpId = SmpPreferences.getInstance(device.app).getSmpid();
        assertNotNull(device.server.client(smpId));

        // clearData answers TRUE right away, but the deletion on the server happens in a job,
        // hence the run below.
        assertEquals(Boolean.TRUE, device.callDart("clearData", null));
        SystemJobs.runAll(device.app, 10);

        assertEquals(null, device.server.client(smpId));
        assertEquals(null, SmpPreferences.getInstance(device.app).getSmpid());
    }
}
