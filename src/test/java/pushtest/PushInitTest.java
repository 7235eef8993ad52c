package pushtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.samsung.ecomm.global.shop_app.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.HashMap;
import java.util.Map;

import app.smp.SmpPreferences;
import io.flutter.plugin.common.MethodChannel;
import stubserver.PushServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemJobs.RecordingJobScheduler.class)
public class PushInitTest {
    private PushServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new PushServer();
        System.setProperty("smp.server.url", server.url());
        ShadowBuild.setManufacturer("samsung");
        app = RuntimeEnvironment.getApplication();
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.setLongVersionCode(250000000L);
        shadowOf(app.getPackageManager()).installPackage(gms);
        shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setSimOperator("310260");
        SystemJobs.reset();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("smp.server.url");
    }

    @Test
    public void dartInitRegistersTokenWithServer() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Map<String, Object> args = new HashMap<>();
        args.put("appId", "shop-app-id");
        args.put("pushMode", "FCM_ONLY_MODE");
        new MethodChannel(activity.getFlutterEngine().getDartExecutor().getDartSide(), "com.samsung.ecomm.global.shop_app/push")
                .invokeMethod("initWithOptions", args);

        SystemJobs.runAll(app, 10);

        SmpPreferences prefs = SmpPreferences.getInstance(app);
        assertEquals("fcm", prefs.getPtype());
        JSONObject client = server.client(prefs.getSmpid());
        assertNotNull(server.received().toString(), client);
        assertNotNull(prefs.getPid());
        assertEquals(prefs.getPid(), client.getJSONObject("basic").getString("pid"));
        assertEquals("fcm", client.getJSONObject("basic").getString("ptype"));
    }
}
