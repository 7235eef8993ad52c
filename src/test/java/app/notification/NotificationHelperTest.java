/*
 * Checks NotificationHelper.showExpandableNotification with real PNG files that picture writes to
 * the cache dir. An empty big-picture path or a missing file must post nothing. Two readable
 * pictures must post one notification with a normal and an expanded view on the normal channel,
 * and both files must then be deleted.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.FileOutputStream;


@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    @Test
    public void expandableNotificationShowsBothPicturesAndDropsTheirFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File normal = picture(app, "normal.png");
        File big = picture(app, "big.png");
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);

        // The big-picture path is empty, so nothing is posted even though the normal picture
        // exists.
        NotificationHelper.INSTANCE.showExpandableNotification(app, normal.getPath(), "", "exampleshop://x");
        assertEquals("an empty path shows nothing", 0, notifications.size());

        NotificationHelper.INSTANCE.showExpandableNotification(app, normal.getPath(), big.getPath(), "exampleshop://x");
        // Both views are set, the channel's name is the app's normal_channel string, and both
        // source files are deleted after use.
        Notification shown = notifications.getAllNotifications().get(0);
        assertNotNull(shown.contentView);
        assertNotNull(shown.bigContentView);
        assertEquals(app.getString(com.samsung.ecomm.global.shop_app.R.string.normal_channel),
                manager.getNotificationChannel(shown.getChannelId()).getName().toString());
        assertFalse(normal.exists());
        assertFalse(big.exists());
    }

    /**
     * Runs with Robolectric's native graphics, so the pictures are decoded from their actual
     * files.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void expandableNotificationWithAMissingPictureShowsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String missing = new File(app.getCacheDir(), "missing.png").getPath();
        NotificationHelper.INSTANCE.showExpandableNotification(app, picture(app, "normal.png").getPath(), missing, "exampleshop://x");
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).size());
    }

    /**
     * Writes a 4x4 ARGB PNG into the cache dir and returns its file.
     */
    private static File picture(Application app, String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
