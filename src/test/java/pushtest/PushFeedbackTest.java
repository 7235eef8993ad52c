/*
 * Checks that a click feedback arriving in MainActivity's launch intent is posted to the push
 * server. setUp builds a fresh device and starts it so it is registered, and tearDown stops the
 * server. The test opens the activity with the feedback path, sender package and message id
 * extras, runs the scheduled jobs and looks for a POST to that exact path.
 */
package pushtest;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.samsung.ecomm.global.shop_app.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.PushServer;

@RunWith(RobolectricTestRunner.class)
// Its own sandbox (fresh statics, Play services' included): the push tests play a device with Play services installed.
@Config(shadows = SystemJobs.RecordingJobScheduler.class, instrumentedPackages = "pushtest")
public class PushFeedbackTest {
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
    public void clickFeedbackFromAnotherAppIsUploadedToItsPath() throws Exception {
        Intent fromLink = new Intent(device.app, MainActivity.class)
                .putExtra("com.samsung.android.sdk.smp.EXTRA_FEEDBACK_PATH", "/feedback/click/x1")
                .putExtra("com.samsung.android.sdk.smp.EXTRA_SENDER_PACKAGE", "com.example.other")
                .putExtra("com.samsung.android.sdk.smp.EXTRA_MID", "m9");
        Robolectric.buildActivity(MainActivity.class, fromLink).setup();
        // The upload happens in a scheduled job, so the jobs must run before the server's log is
        // checked.
        SystemJobs.runAll(device.app, 10);

        boolean sent = false;
        for (PushServer.Received received : device.server.received()) {
            // The flag is ORed over every received request, so one matching POST anywhere in the
            // log passes.
            sent |= "POST".equals(received.method) && received.path.equals("/feedback/click/x1");
        }
        assertTrue(device.server.received().toString(), sent);
    }
}
