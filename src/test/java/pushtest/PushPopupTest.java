/*
 * Drives popup marketing messages (marketingType "2") on a simulated device that is allowed to
 * draw over other apps. After a message is delivered and its jobs and alarms run, the app must
 * have started SmpPopupService. Robolectric only records that start, so the test builds and starts
 * the service itself. The popup view is found among the windows the shadow WindowManager holds,
 * and state is read back from the marketing database. The second test checks that a clear request,
 * made while notifications are blocked, still gives the service a foreground notification with a
 * channel.
 */
package pushtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.samsung.android.sdk.smp.SmpPopupService;
import com.samsung.ecomm.global.shop_app.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.constants.MarketingState;
import app.db.MarketingDatabase;

@RunWith(RobolectricTestRunner.class)
// Its own sandbox (fresh statics, Play services' included): the push tests play a device with Play services installed.
@Config(shadows = SystemJobs.RecordingJobScheduler.class, instrumentedPackages = "pushtest")
public class PushPopupTest {
    private PushDevice device;

    @Before
    public void setUp() throws Exception {
        device = new PushDevice();
        // Overlay permission is granted before the device starts, because the popup is drawn over
        // other apps.
        ShadowSettings.setCanDrawOverlays(true);
        device.start();
        device.callDart("fetchRecords", Collections.singletonMap("optIn", true));
    }

    @After
    public void tearDown() {
        device.close();
    }

    /**
     * Only "ppmt" is sent, with no smp-requestID, unlike the marketing messages.
     */
    private Map<String, String> popupMessage(String mid) throws Exception {
        // pop holds the body text and btn1 with a url action; the test later reads that body and
        // clicks the left button.
        JSONObject pop = new JSONObject().put("body", "Hello from the shop")
                .put("btn1", new JSONObject().put("text", "Open")
                        .put("action", new JSONArray().put(new JSONObject().put("type", "url").put("url", "exampleshop://popup"))));
        JSONObject text = new JSONObject().put("en_US", new JSONObject().put("pop", pop));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The entry is not closed explicitly. Closing the ZipOutputStream at the end of the try
        // block closes it and writes the directory before the bytes are read.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("txt/text.txt"));
            zip.write(text.toString().getBytes(StandardCharsets.UTF_8));
        }
        device.server.holdResource("/res/" + mid + ".zip", bytes.toByteArray());
        String url = device.server.url() + "/res/" + mid + ".zip";
        long now = System.currentTimeMillis();
        // st names pop, bottom and close rather than the notification fields, and there is no
        // clearTime.
        JSONObject userdata = new JSONObject().put("marketingType", "2")
                .put("st", new JSONObject().put("pop", 1).put("bottom", 1).put("close", 1))
                .put("cardDisplayTime", "0,23").put("cardDisplayTimeMin", "0,59")
                .put("ttl", (now - 60_000) + "," + (now + 86_400_000L)).put("random", 0).put("cctime", -1)
                .put("contents", new JSONObject().put("type1", url).put("type2", url));
        JSONObject ppmt = new JSONObject().put("type", "marketing").put("mid", mid).put("userdata", userdata.toString());
        return Collections.singletonMap("ppmt", ppmt.toString());
    }

    @Test
    public void popupIsShownOverAppsAndItsButtonOpensTheLink() throws Exception {
        receiveAndRunDueJobs("p1");

        // The delivery must have started SmpPopupService; since only the intent is recorded, the
        // service is created and handed that intent by hand.
        Intent started = shadowOf(device.app).getNextStartedService();
        assertNotNull(started);
        assertEquals(SmpPopupService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start id 1. Idling the main looper then lets the
        // popup be added to the window manager, and runAll runs any jobs the display queued.
        Robolectric.buildService(SmpPopupService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        SystemJobs.runAll(device.app, 20);

        WindowManager windowManager = (WindowManager) device.app.getSystemService(Context.WINDOW_SERVICE);
        View popup = null;
        // Every added view is checked and the last one holding popup_web is kept. If none is
        // found, popup stays null and the next line fails with a NullPointerException.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            popup = view.findViewById(R.id.popup_web) != null ? view : popup;
        }
        assertEquals("\u200eHello from the shop", ((TextView) popup.findViewById(R.id.smp_popup_body)).getText().toString());
        assertEquals(MarketingState.DISPLAYED, stateOf("p1"));

        // The left button in the button line must carry btn1's action: clicking it opens the popup
        // url and sets the state to GONE.
        popup.findViewById(R.id.smp_popup_button_line).findViewById(R.id.smp_popup_button_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("exampleshop://popup", shadowOf(device.app).getNextStartedActivity().getDataString());
        assertEquals(MarketingState.GONE, stateOf("p1"));
    }

    @Test
    public void clearingThePopupWithNotificationsBlockedStillPostsOnAChannel() throws Exception {
        receiveAndRunDueJobs("p2");
        assertNotNull(shadowOf(device.app).getNextStartedService());
        // Importance NONE makes notifications look blocked before the clear request arrives.
        shadowOf((NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE)).setImportance(NotificationManager.IMPORTANCE_NONE);

        // With extra_clear set, the service must still post a foreground notification, and that
        // notification must name a channel.
        Intent clear = new Intent(device.app, SmpPopupService.class).putExtra("extra_clear", true);
        SmpPopupService service = Robolectric.buildService(SmpPopupService.class, clear).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification().getChannelId());
    }

    /** Delivers the popup message and runs the jobs and alarms it schedules, three rounds. */
    private void receiveAndRunDueJobs(String mid) throws Exception {
        device.receive(popupMessage(mid));
        // Three rounds, each running up to 20 jobs and then firing alarms due by now, so work a
        // job or alarm schedules for now gets its turn. Unlike runFor in the marketing test, there
        // is no final runAll.
        for (int i = 0; i < 3; i++) {
            SystemJobs.runAll(device.app, 20);
            SystemJobs.fireAlarmsUntil(device.app, System.currentTimeMillis());
        }
    }

    private MarketingState stateOf(String mid) {
        MarketingDatabase db = MarketingDatabase.getInstance(device.app);
        try {
            return db.getState(mid);
        } finally {
            db.release();
        }
    }
}
