package pushtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.samsung.ecomm.global.shop_app.FCMProxy;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.smp.SmpPreferences;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemJobs.RecordingJobScheduler.class)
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
    public void dartInitRegistersTokenWithServer() throws Exception {
        device.startAndRegister();

        SmpPreferences prefs = SmpPreferences.getInstance(device.app);
        assertEquals("fcm", prefs.getPtype());
        JSONObject client = device.server.client(prefs.getSmpid());
        assertNotNull(device.server.received().toString(), client);
        assertNotNull(prefs.getPid());
        assertEquals(prefs.getPid(), client.getJSONObject("basic").getString("pid"));
        assertEquals("fcm", client.getJSONObject("basic").getString("ptype"));
    }

    @Test
    public void newTokenIsStoredAndUploadedAgain() throws Exception {
        device.startAndRegister();
        SmpPreferences prefs = SmpPreferences.getInstance(device.app);

        Intent newToken = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "token-2");
        Robolectric.buildService(FCMProxy.class, newToken).create().startCommand(0, 1);
        SystemJobs.runAll(device.app, 10);

        assertEquals("token-2", prefs.getPid());
        assertEquals("token-2", device.server.client(prefs.getSmpid()).getJSONObject("basic").getString("pid"));
        assertEquals("token-2", device.app.getSharedPreferences("moe_push", Context.MODE_PRIVATE).getString("push_token", null));
    }
}
