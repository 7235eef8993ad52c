/*
 * Covers push input that is not a marketing card: a GDPR unsubscribe request, general messages,
 * and a boot broadcast in a new process. Each test delivers its input through PushDevice, runs the
 * queued jobs and sometimes fires alarms. It then checks preferences, the GDPR record the stub
 * server holds, the requests the server recorded, or the alarm schedule. Unlike the other push
 * tests, setUp does not call fetchRecords.
 */
package pushtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.clientsync.ClientsUploadManager;
import app.smp.SmpPreferences;
import job.JobRequest;
import stubserver.PushServer;

@RunWith(RobolectricTestRunner.class)
// Its own sandbox (fresh statics, Play services' included): the push tests play a device with Play services installed.
@Config(shadows = SystemJobs.RecordingJobScheduler.class, instrumentedPackages = "pushtest")
public class PushSystemMessageTest {
    private PushDevice device;

    @Before
    public void setUp() throws Exception {
        device = new PushDevice();
        device.start();
    }

    @After
    public void tearDown() {
        device.close();
    }

    @Test
    public void gdprUnsubscribeIsFetchedAppliedAnsweredAndAcked() throws Exception {
        // The server holds request g1 as REQUESTED with optin false and optinsts 1234. After
        // handling, optin must be false with time 1234, the record must read COMPLETED, and an ack
        // naming smp-req1-7 must reach /shop-app-id/ack.
        device.server.holdGdpr("g1", new JSONObject().put("status", "REQUESTED")
                .put("gdprRequestType", "UNSUBSCRIBE").put("optin", false).put("optinsts", 1234L));
        // The device is opted in first, so reading false afterwards shows the request was applied.
        SmpPreferences.getInstance(device.app).setOptin(true);

        Map<String, String> message = new HashMap<>();
        message.put("ppmt", "{\"type\":\"system_gdpr\",\"userdata\":{\"requestId\":\"g1\"}}");
        message.put("smp-requestID", "smp-req1-7");
        device.receive(message);
        SystemJobs.runAll(device.app, 10);

        assertFalse(SmpPreferences.getInstance(device.app).isOptin());
        assertEquals(1234L, SmpPreferences.getInstance(device.app).getOptinTime());
        assertEquals("COMPLETED", device.server.gdpr("g1").getString("status"));
        boolean acked = false;
        for (PushServer.Received received : device.server.received()) {
            // ORs the result over every recorded request, so any one matching ack passes.
            acked |= received.path.endsWith("/shop-app-id/ack") && received.body.contains("smp-req1-7");
        }
        assertTrue(device.server.received().toString(), acked);
    }

    @Test
    public void generalMessageIsAckedAndAckCarriesTypeMismatch() throws Exception {
        Map<String, String> general = new HashMap<>();
        // A map without ppmt makes a general message. The same map is reused for both deliveries,
        // with only its request id changed.
        general.put("title", "hello");
        general.put("smp-requestID", "smp-gen-1");
        device.receive(general);
        // Setting ptype to "spp" between the deliveries makes the second one a mismatch, and its
        // ack must then carry EACK001.
        SmpPreferences.getInstance(device.app).setPtype("spp");
        general.put("smp-requestID", "smp-gen-2");
        device.receive(general);
        SystemJobs.runAll(device.app, 10);
        // Alarms up to a day ahead are fired so any delayed ack goes out, then the jobs those
        // alarms queue are run.
        SystemJobs.fireAlarmsUntil(device.app, System.currentTimeMillis() + 24 * 60 * 60 * 1000L);
        SystemJobs.runAll(device.app, 10);

        String acks = "";
        for (PushServer.Received received : device.server.received()) {
            // Every ack body is joined into one string. The regex needs EACK001 after smp-gen-2
            // with no closing brace between them, that is, inside the same JSON object.
            acks += received.path.endsWith("/ack") ? received.body : "";
        }
        assertTrue(acks, acks.contains("smp-gen-1"));
        assertTrue(acks, acks.matches(".*smp-gen-2[^}]*EACK001.*"));
    }

    @Test
    public void bootCompletedInNewProcessSetsTheNextUploadAgain() throws Exception {
        // newProcess is called before the broadcast so the boot is handled as in a fresh process;
        // SdkInitializer must end up initialized.
        PushDevice.newProcess();
        device.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> ran = SystemJobs.runAll(device.app, 10);

        // The first job run must be HANDLE_BOOT_COMPLETED_EVENT. Its id is taken from a JobRequest
        // built the same way rather than written as a number.
        assertEquals(new JobRequest(JobRequest.JobType.HANDLE_BOOT_COMPLETED_EVENT, null).getJobId(), (int) ran.get(0));
        assertTrue(startup.SdkInitializer.isInitialized());
        // the next client upload is set again for when it is due
        AlarmManager alarms = (AlarmManager) device.app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(ClientsUploadManager.getNextUploadTime(device.app), shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
    }
}
