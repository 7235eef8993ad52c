/*
 * Tests GeofenceManager.registerGeofences against the GeofencingDevice from stubserver, then
 * checks what reaches the notification shade. The first test registers fences only after
 * background location is granted and moves the device inside a fence. It then waits for the
 * notification, sends its content intent and checks which activity starts with which link. The
 * other tests check that an unreadable fence is skipped without stopping the rest, and that a
 * broadcast carrying a geofencing error code posts nothing. Each test builds its own device and
 * reads notifications through the Robolectric shadow of NotificationManager.
 */
package app.geofence2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.google.android.gms.location.GeofenceStatusCodes;
import com.samsung.ecomm.global.shop_app.MainActivity;
import com.samsung.ecomm.global.shop_app.receivers.GeofenceBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubserver.GeofencingDevice;

@RunWith(RobolectricTestRunner.class)
public class GeofenceManagerTest {
    /**
     * Longitude "126.9780" and radius "200" are fixed, so a test can make a fence unreadable
     * through the latitude alone, as "north" does below. The push notification holds the title,
     * text and picture, plus the two parts later joined into the opened link.
     */
    private static GeofenceModel store(String id, String latitude, String image) {
        return new GeofenceModel(id, latitude, "126.9780", "200", new PushNotification(
                "Store nearby", "Drop in for today's offers", image, "opendynamicpagefromwidget", "page=offers"));
    }

    /**
     * Robolectric shadow of the app's NotificationManager, through which the tests count and read
     * posted notifications.
     */
    private static ShadowNotificationManager notifications(Application app) {
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));
    }

    @Test
    public void enteringARegisteredFenceShowsItsNotificationWhoseClickOpensTheLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GeofencingDevice device = new GeofencingDevice(app);
        // A real 4x4 PNG in the files dir; its file: URI is the fence's picture, which the
        // notification must show as its large icon.
        File picture = new File(app.getFilesDir(), "store.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String image = picture.toURI().toString();
        List<GeofenceModel> models = List.of(store("seoul", "37.5665", image), store("broken", "north", image));

        // With ACCESS_BACKGROUND_LOCATION not yet granted, registration adds nothing to the
        // device, so the same models are registered again after the grant.
        new GeofenceManager().registerGeofences(app, models, device);
        assertTrue("nothing without background location", device.getRequestIds().isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        new GeofenceManager().registerGeofences(app, models, device);
        // Only "seoul" is registered: "broken" has the latitude "north" and is dropped without
        // stopping the rest of the list.
        assertEquals(List.of("seoul"), device.getRequestIds());

        // The point is 0.0001 degrees off the fence centre on both axes, inside the fence, so the
        // device reports an entry.
        device.moveTo(37.5666, 126.9781);
        // After the main looper's posted work runs, the loop polls up to 50 times at 100 ms, about
        // 5 s, because the notification arrives asynchronously.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowNotificationManager notifications = notifications(app);
        for (int i = 0; i < 50 && notifications.size() == 0; i++) {
            Thread.sleep(100);
        }
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Store nearby", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Drop in for today's offers", shown.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull("the fence's picture", shown.getLargeIcon());
        // The picture is copied into the cache dir for the notification, and that copy must be
        // deleted once the notification is built.
        assertEquals("the downloaded copy is dropped", 0, app.getCacheDir().list().length);

        // Sending the content intent must cancel the notification and start MainActivity. Its link
        // is built from the push fields: "opendynamicpagefromwidget" after the scheme and
        // "page=offers" as the fragment.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications.size());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, MainActivity.class), opened.getComponent());
        assertEquals("exampleshop://opendynamicpagefromwidget#page=offers", opened.getDataString());
    }

    @Test
    public void aFenceWithAnUnreadableRadiusIsSkippedAndTheNextIsRegistered() {
        Application app = RuntimeEnvironment.getApplication();
        GeofencingDevice device = new GeofencingDevice(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        GeofenceModel seoul = store("seoul", "37.5665", "");
        // Same place and notification as seoul, but the radius "wide" cannot be read. It comes
        // first in the list to show that a bad entry does not stop the entries after it.
        GeofenceModel wide = new GeofenceModel("wide", "37.5665", "126.9780", "wide", seoul.getPushNotification());
        new GeofenceManager().registerGeofences(app, List.of(wide, seoul), device);
        assertEquals(List.of("seoul"), device.getRequestIds());
    }

    @Test
    public void aFailedGeofenceEventShowsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast goes straight to the receiver with a gms_error_code extra; nothing may be
        // posted even though a title extra is present.
        app.sendBroadcast(new Intent(app, GeofenceBroadcastReceiver.class)
                .putExtra("gms_error_code", GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE).putExtra("title", "Store nearby"));
        shadowOf(Looper.getMainLooper()).idle();
        // The looper is idled and the thread sleeps 200 ms, giving any asynchronous work time to
        // post before the test checks that none did.
        Thread.sleep(200);
        assertEquals(0, notifications(app).size());
    }
}
