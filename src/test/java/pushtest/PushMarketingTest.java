/*
 * Drives marketing push messages end to end on a simulated device. Each test builds a payload
 * whose resource zip the stub server holds, delivers it through PushDevice, then moves on with
 * runFor so queued jobs run and due alarms fire. Results are read in three places: the shadow
 * NotificationManager, the activities started, and the marketing database through stateOf.
 * serverGotFeedback scans the requests the server recorded for the client upload that carries
 * feedback. setUp starts the device and calls fetchRecords with optIn true before each test, and
 * tearDown closes it.
 */
package pushtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.constants.MarketingState;
import app.constants.FeedbackType;
import app.db.MarketingDatabase;
import app.smp.SmpPreferences;
import stubserver.PushServer;

@RunWith(RobolectricTestRunner.class)
// Its own sandbox (fresh statics, Play services' included): the push tests play a device with Play services installed.
@Config(shadows = SystemJobs.RecordingJobScheduler.class, instrumentedPackages = "pushtest")
public class PushMarketingTest {
    /**
     * Created anew for each test in setUp and closed in tearDown.
     */
    private PushDevice device;

    @Before
    public void setUp() throws Exception {
        device = new PushDevice();
        device.start();
        // Takes a one-entry map; the opt-out test calls it again with false, then with true.
        device.callDart("fetchRecords", java.util.Collections.singletonMap("optIn", true));
    }

    @After
    public void tearDown() {
        device.close();
    }

    /**
     * Builds an in-memory zip with one entry, name, holding text as UTF-8. The bytes are read only
     * after try-with-resources closes the stream, because closing writes the zip's central
     * directory.
     */
    private static byte[] zip(String name, String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** A notification message held by the server: its resource zip and the push payload that names it. */
    private Map<String, String> notificationMessage(String mid, long clearTime) throws Exception {
        // The default ttl runs from one minute ago to 24 hours ahead, as two epoch-millisecond
        // values joined by a comma, so the message is current when it arrives; for example,
        // now=1,000,000 gives "940000,87400000".
        long now = System.currentTimeMillis();
        return notificationMessage(mid, clearTime, (now - 60_000) + "," + (now + 86_400_000L));
    }

    /**
     * ttl is passed through as given, which lets a test supply a start that falls after the end.
     */
    private Map<String, String> notificationMessage(String mid, long clearTime, String ttl) throws Exception {
        // The resource text is keyed by en_US and holds the ticker, title and body, a url action
        // for the notification click, and one button with its own url action; the tests expect
        // these exact values back.
        JSONObject text = new JSONObject().put("en_US", new JSONObject()
                .put("ticker", "Weekend sale").put("contentTitle", "Sale").put("contentText", "20% off this weekend")
                .put("action", new org.json.JSONArray().put(new JSONObject().put("type", "url").put("url", "exampleshop://sale")))
                .put("button", new org.json.JSONArray().put(new JSONObject().put("title", "More")
                        .put("action", new org.json.JSONArray().put(new JSONObject().put("type", "url").put("url", "exampleshop://more"))))));
        // Held under /res/<mid>.zip, so each message gets its own resource, and both contents
        // entries point to it.
        device.server.holdResource("/res/" + mid + ".zip", zip("txt/text.txt", text.toString()));
        String url = device.server.url() + "/res/" + mid + ".zip";
        // userdata goes into ppmt as a JSON string, not a nested object. marketingType is "1"
        // here, while the popup test sends "2" and gets a popup. clearTime is 0 in most tests and
        // a future time in the clear-alarm test.
        JSONObject userdata = new JSONObject()
                .put("marketingType", "1")
                .put("st", new JSONObject().put("f", 1).put("e", 1))
                .put("cardDisplayTime", "0,23").put("cardDisplayTimeMin", "0,59")
                .put("ttl", ttl)
                .put("random", 0).put("cctime", -1).put("clearTime", clearTime)
                .put("contents", new JSONObject().put("type1", url).put("type2", url));
        JSONObject ppmt = new JSONObject().put("type", "marketing").put("mid", mid).put("userdata", userdata.toString());
        Map<String, String> data = new HashMap<>();
        data.put("ppmt", ppmt.toString());
        // The request id carries the mid, for example "smp-m1-1", so each message's id is
        // distinct.
        data.put("smp-requestID", "smp-" + mid + "-1");
        return data;
    }

    /** Runs jobs and fires the alarms due by now + ahead, a few rounds, as time passes on a device. */
    private void runFor(long ahead) throws Exception {
        // Four rounds let work scheduled in one round run in the next, for example an alarm that
        // enqueues a job; the last runAll drains what the final alarms queued. Each runAll runs at
        // most 20 jobs.
        for (int i = 0; i < 4; i++) {
            SystemJobs.runAll(device.app, 20);
            // The cutoff is taken from the real clock each round and nothing here moves the clock,
            // so an alarm counts as due once its trigger time is within ahead of now.
            SystemJobs.fireAlarmsUntil(device.app, System.currentTimeMillis() + ahead);
        }
        SystemJobs.runAll(device.app, 20);
    }

    /**
     * Delivers a message with the default ttl, runs what is due now, and requires exactly one
     * posted notification, which it returns. The count covers every notification posted so far, so
     * it fails if an earlier message in the same test was shown.
     */
    private Notification receiveAndShow(String mid, long clearTime) throws Exception {
        device.receive(notificationMessage(mid, clearTime));
        runFor(0);
        NotificationManager notifications = (NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        return shadowOf(notifications).getAllNotifications().get(0);
    }

    /**
     * Keeps only requests whose path ends in /clients/ plus the current smpid. In each body's
     * marketing array it looks for an entry with this mid whose feedback text contains "fbid":<id>
     * followed by a comma; the comma stops id 1 from matching 10 or 12.
     */
    private boolean serverGotFeedback(String mid, FeedbackType type) throws Exception {
        for (PushServer.Received received : device.server.received()) {
            if (received.path.endsWith("/clients/" + SmpPreferences.getInstance(device.app).getSmpid())) {
                org.json.JSONArray marketing = new JSONObject(received.body).optJSONArray("marketing");
                // A body without a marketing array yields null, and the loop is skipped.
                for (int i = 0; marketing != null && i < marketing.length(); i++) {
                    if (mid.equals(marketing.getJSONObject(i).getString("mid"))
                            && marketing.getJSONObject(i).getJSONArray("feedback").toString().contains("\"fbid\":" + type.getId() + ",")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Test
    public void marketingMessageIsShownAndItsClickOpensTheLinkAndIsReported() throws Exception {
        Notification shown = receiveAndShow("m1", 0);
        // The title comes back with a leading left-to-right mark (U+200E) before the resource's
        // contentTitle "Sale".
        assertEquals("\u200eSale", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MarketingState.DISPLAYED, stateOf("m1"));

        // Sending the content intent and then idling the main looper lets the click handling run
        // and start the activity for the url action.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(device.app).getNextStartedActivity();
        assertEquals("exampleshop://sale", opened.getDataString());
        assertEquals(MarketingState.GONE, stateOf("m1"));

        // Running two hours ahead fires every alarm set within that span, after which both
        // CONSUMED and CLICKED feedback must have reached the server. The second check's failure
        // message prints everything the server received.
        runFor(2 * 60 * 60 * 1000L);
        assertTrue(serverGotFeedback("m1", FeedbackType.CONSUMED));
        assertTrue(device.server.received().toString(), serverGotFeedback("m1", FeedbackType.CLICKED));
    }

    @Test
    public void clearedNotificationIsReportedIgnored() throws Exception {
        Notification shown = receiveAndShow("m2", 0);

        // The delete intent acts as the user swiping the notification away; the state must become
        // GONE and later produce IGNORED feedback.
        shown.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MarketingState.GONE, stateOf("m2"));

        runFor(2 * 60 * 60 * 1000L);
        assertTrue(serverGotFeedback("m2", FeedbackType.IGNORED));
    }

    @Test
    public void clearAlarmRemovesTheNotificationWhenItsTimeComes() throws Exception {
        // clearTime is one hour ahead. The run to 30 minutes leaves the notification up, and the
        // run to 61 minutes passes clearTime, so the clear alarm fires and removes the
        // notification.
        long clearTime = System.currentTimeMillis() + 60 * 60 * 1000L;
        receiveAndShow("m3", clearTime);
        NotificationManager notifications = (NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE);

        runFor(30 * 60 * 1000L);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        runFor(61 * 60 * 1000L);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        assertEquals(MarketingState.GONE, stateOf("m3"));
    }

    @Test
    public void downloadFailingOnServerErrorIsRetriedByAlarm() throws Exception {
        // With the server down, the resource download fails and the message waits in
        // INCOMP_RESOURCE. Once the server is back, firing alarms up to 11 minutes ahead must
        // reach a retry that downloads the resource and shows the message.
        device.server.setAvailable(false);
        device.receive(notificationMessage("m4", 0));
        runFor(0);
        assertEquals(MarketingState.INCOMP_RESOURCE, stateOf("m4"));

        device.server.setAvailable(true);
        runFor(11 * 60 * 1000L);
        NotificationManager notifications = (NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals(MarketingState.DISPLAYED, stateOf("m4"));
    }

    @Test
    public void notificationButtonOpensItsLinkAndIsReportedAsThatButton() throws Exception {
        Notification shown = receiveAndShow("m5", 0);
        // actions[0] is the resource's button; its intent must open the button's own url and be
        // reported as CLICKED_BUTTON_1, not CLICKED.
        assertEquals("More", shown.actions[0].title.toString());

        shown.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("exampleshop://more", shadowOf(device.app).getNextStartedActivity().getDataString());

        runFor(2 * 60 * 60 * 1000L);
        assertTrue(serverGotFeedback("m5", FeedbackType.CLICKED_BUTTON_1));
    }

    @Test
    public void messagesOptedOutRepeatedOrWithBadTimesAreNotShown() throws Exception {
        NotificationManager notifications = (NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Three rejections in one test: m6 while opted out, m7 with a ttl whose start (now + 24 h)
        // comes after its end (now), and m8 received a second time after it was shown.
        device.callDart("fetchRecords", java.util.Collections.singletonMap("optIn", false));
        device.receive(notificationMessage("m6", 0));
        runFor(0);
        assertEquals(MarketingState.FAILED, stateOf("m6"));

        long now = System.currentTimeMillis();
        device.receive(notificationMessage("m7", 0, (now + 86_400_000L) + "," + now));
        runFor(0);
        assertEquals(MarketingState.FAILED, stateOf("m7"));

        device.callDart("fetchRecords", java.util.Collections.singletonMap("optIn", true));
        receiveAndShow("m8", 0);
        // The repeat of m8 must not post a second notification, so the count stays at 1.
        device.receive(notificationMessage("m8", 0));
        runFor(0);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        // Both rejections are reported: DISAGREE for the opted-out m6 and WRONG_META_DATA for m7's
        // bad ttl.
        runFor(2 * 60 * 60 * 1000L);
        assertTrue(serverGotFeedback("m6", FeedbackType.DISAGREE));
        assertTrue(serverGotFeedback("m7", FeedbackType.WRONG_META_DATA));
    }

    /**
     * Gets the database instance for one read and releases it in finally, even when getState
     * throws.
     */
    private MarketingState stateOf(String mid) {
        MarketingDatabase db = MarketingDatabase.getInstance(device.app);
        try {
            return db.getState(mid);
        } finally {
            db.release();
        }
    }
}
