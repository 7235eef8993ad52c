/*
 * Base for marketing-message displayers, holding the helpers they share. forType picks a concrete
 * displayer from a type string, and subclasses implement show, canShow and clear. For Android O,
 * getReadyChannelId looks up the stored channel id for a marketing type. When none is stored it
 * creates one through getChannelId and createChannel, then confirms that the notification manager
 * knows the channel. Other helpers decode local image files into bitmaps, resolve the app icon,
 * collect click-link bundles from message data, and build intents aimed at SmpReceiver for click
 * and clear events.
 */
package notice;

import app.exception.AppIconNotFoundException;
import app.exception.ChannelNotCreatedException;
import app.exception.ImageDecodeException;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.push.StringResourceIds;
import app.smp.SmpPreferences;
import app.util.Logger2;
import app.util.PackageUtils;

import com.samsung.android.sdk.smp.SmpReceiver;

import java.util.ArrayList;
import java.util.Set;

public abstract class DisplayManager {
    private static final String TAG = "a";

    public abstract void show(Context context, Bundle data, DisplayRequest displayRequest);

    public abstract boolean canShow(Context context, int mkType);

    /** Removes what show put on screen for displayId. */
    public abstract void clear(Context context, int displayId);

    /**
     * Creates a default notification channel and stores its id for the given type
     *
     * @Exception ChannelNotCreatedException is thrown when fail to create default channel
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(Context context, int type, String channelId, int channelNameId, boolean vibration) throws ChannelNotCreatedException {
        // Without a notification manager no channel can be registered, so the caller gets
        // ChannelNotCreatedException instead of an id that was never stored.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            Logger2.error(TAG, "create default channel error. notification manager null");
            throw new ChannelNotCreatedException();
        }

        Logger2.debug(TAG, "create default channel - " + channelId);

        // Importance is high, but sound and lights are switched off below, and vibration follows
        // the caller's flag: on for type 1, off for type 2.
        NotificationChannel channel = new NotificationChannel(channelId, context.getResources().getString(channelNameId), NotificationManager.IMPORTANCE_HIGH);
        channel.setSound(null, null);
        channel.enableVibration(vibration);
        channel.enableLights(false);

        notificationManager.createNotificationChannel(channel);

        // The id is saved to preferences only after createNotificationChannel returns, so
        // getReadyChannelId can later find it without creating the channel again.
        SmpPreferences spm = SmpPreferences.getInstance(context);
        spm.setChannel(type, channelId);
    }

    /**
     * Maps a marketing type to a channel id, creating the channel first for types 1 and 2. Any
     * other type reuses the stored channel of type 2; if none is stored, it recurses once with
     * type 2, which creates it. For example, type 3 with empty preferences returns
     * "ppmt_marketing_cid".
     */
    @TargetApi(Build.VERSION_CODES.O)
    protected String getChannelId(Context context, int type) throws ChannelNotCreatedException {
        String channelId = null;
        switch (type) {
            case 1:
                channelId = "ppmt_notice_cid";
                createChannel(context, type, channelId, StringResourceIds.messageResId, true);
                break;
            case 2:
                channelId = "ppmt_marketing_cid";
                createChannel(context, type, channelId, StringResourceIds.titleResId, false);
                break;
            default:
                // other types share the channel of type 2
                channelId = SmpPreferences.getInstance(context).getChannel(2);
                if (TextUtils.isEmpty(channelId)) {
                    channelId = getChannelId(context, 2);
                }
                break;
        }
        return channelId;
    }

    /**
     * Only the URI's path is passed to decodeFile, so the URL must name a readable local file. A
     * null URL, or a file BitmapFactory cannot decode, ends in ImageDecodeException.
     */
    public static Bitmap loadBitmap(String imageUrl) throws ImageDecodeException {
        if (imageUrl == null) {
            throw new ImageDecodeException("empty image url");
        }
        Uri imageUri = Uri.parse(imageUrl);
        String imageFilePath = imageUri.getPath();
        Bitmap image = BitmapFactory.decodeFile(imageFilePath);
        if (image == null) {
            throw new ImageDecodeException(imageUrl + " can't be decoded");
        }
        return image;
    }

    /**
     * Loads the images in list order and throws at the first failure instead of returning a
     * partial list; an empty input gives an empty list.
     */
    protected static ArrayList<Bitmap> loadBitmaps(ArrayList<String> imageUrls) throws ImageDecodeException {
        ArrayList<Bitmap> imageBitmaps = new ArrayList<Bitmap>();
        for (String imageUrl : imageUrls) {
            imageBitmaps.add(loadBitmap(imageUrl));
        }
        return imageBitmaps;
    }

    /**
     * Every failure path ends in AppIconNotFoundException. That includes an exception from the
     * package lookup, and a negative icon id, which is thrown inside the try and so also reaches
     * the catch and the final throw.
     */
    public static int getSmallIconId(Context context) throws AppIconNotFoundException {
        try {
            ApplicationInfo ai = PackageUtils.getApplicationInfo(context, context.getPackageName(), 0);
            if (ai.icon < 0) {
                throw new AppIconNotFoundException();
            }
            return ai.icon;
        } catch (Exception e) {
            Logger2.error(TAG, e.toString());
        }
        throw new AppIconNotFoundException();
    }

    /**
     * Click-link bundles go under numbered extras click_link0, click_link1 and so on, in list
     * order, the same index-suffix scheme extractClickBundles reads. For example, two bundles give
     * click_link0 and click_link1.
     */
    public static Intent buildClickIntent(Context context, String mid, boolean isPLink, ArrayList<Bundle> clickLinkArguments) {
        Intent intent = new Intent(context, SmpReceiver.class);
        intent.setAction("com.samsung.android.sdk.smp.MARKETING_CLICK");
        intent.putExtra("mid", mid);
        intent.putExtra("p_link", isPLink);

        for (int i = 0; i < clickLinkArguments.size(); i++) {
            intent.putExtra("click_link" + i, clickLinkArguments.get(i));
        }

        return intent;
    }

    /**
     * Carries the message id, display id and marketing type, so the receiver of the clear action
     * can tell which display the event belongs to.
     */
    public static Intent buildClearIntent(Context context, String mid, String marketingType, int displayId) {
        Intent intent = new Intent(context, SmpReceiver.class);
        intent.setAction("com.samsung.android.sdk.smp.MARKETING_CLEAR");
        intent.putExtra("mid", mid);
        intent.putExtra("display_id", displayId);
        intent.putExtra("marketingType", marketingType);

        return intent;
    }

    /**
     * Logs every key and value as [key:value,...], with a trailing comma before the closing
     * bracket; a null bundle logs nothing.
     */
    protected void logBundle(Bundle data) {
        if (data != null) {
            Set<String> bundleKeys = data.keySet();
            StringBuilder dataBuilder = new StringBuilder();
            dataBuilder.append("[");
            for (String bundleKey : bundleKeys) {
                dataBuilder.append(bundleKey);
                dataBuilder.append(":");
                dataBuilder.append(data.get(bundleKey));
                dataBuilder.append(",");
            }
            dataBuilder.append("]");
            Logger2.info(TAG, "data:" + dataBuilder.toString());
        }
    }

    /**
     * Returns null for any type other than "1" or "2", including null, so callers must check the
     * result before use.
     */
    public static DisplayManager forType(String type) {
        DisplayManager displayer = null;
        if ("1".equals(type)) {
            displayer = new NotificationDisplayer();
        } else if ("2".equals(type)) {
            displayer = new PopupDisplayer();
        }

        return displayer;
    }

    /**
     * Reads at most five bundles, prefix+0 through prefix+4, and stops at the first missing index,
     * so a gap hides later entries. For example, keys 0, 1 and 3 yield only two bundles.
     */
    public static ArrayList<Bundle> extractClickBundles(Bundle data, String clickPrefix) {
        ArrayList<Bundle> clickBundles = new ArrayList<>();

        for (int i = 0; i < 5; i++) {
            Bundle clickBundle = data.getBundle(clickPrefix + i);
            if (clickBundle == null) {
                break;
            }
            clickBundles.add(clickBundle);
        }

        return clickBundles;
    }

    /**
     * Returns a channel id only once getNotificationChannel confirms that the manager has
     * registered it. A missing stored id is first created through getChannelId, and a stored id
     * whose channel is not registered still fails with ChannelNotCreatedException.
     */
    @TargetApi(Build.VERSION_CODES.O)
    protected String getReadyChannelId(Context context, int mkType) throws ChannelNotCreatedException {
        SmpPreferences spm = SmpPreferences.getInstance(context);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            Logger2.error(TAG, "cannot show noti : notification manager null");
            throw new ChannelNotCreatedException();
        }

        String channelId = spm.getChannel(mkType);
        // attempt to get chnnel id if not exist
        if (TextUtils.isEmpty(channelId)) {
            channelId = getChannelId(context, mkType);
        }

        // channel is not registered in the notification manager
        if (notificationManager.getNotificationChannel(channelId) == null) {
            Logger2.error(TAG, "cannot show noti : channel is not created");
            throw new ChannelNotCreatedException();
        }

        return channelId;
    }
}
