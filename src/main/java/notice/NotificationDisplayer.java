/*
 * Builds and posts a system notification from a message bundle, then reports the outcome to the
 * display request. show reads the texts, the optional images and up to three buttons, and wraps
 * each tap and each dismissal in a broadcast PendingIntent made by broadcast. It posts the
 * notification under the bundle's display id, and clear cancels it by that same id.
 */
package notice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import app.constants.FeedbackType;
import app.exception.AppIconNotFoundException;
import app.exception.ChannelNotCreatedException;
import app.exception.ImageDecodeException;
import app.util.Logger2;

/**
 * Shows a notification message (NotificationMessage.toBundle) on its channel: click, button and
 * clear intents go to SmpReceiver; the notification id is the message's display id.
 */
class NotificationDisplayer extends DisplayManager {
    private static final String TAG = "c";
    /**
     * Indexed by button position in show, so the loop's bound of three must match this array's
     * length.
     */
    private static final FeedbackType[] BUTTON_FEEDBACKS = {
            FeedbackType.CLICKED_BUTTON_1, FeedbackType.CLICKED_BUTTON_2, FeedbackType.CLICKED_BUTTON_3};

    @Override
    public void show(Context context, Bundle data, DisplayRequest displayRequest) {
        logBundle(data);
        String mid = data.getString("mid");
        // With no display id, every request code below comes from -1: the content intent uses -1,
        // the delete intent 1, and the buttons -9, -8 and -7.
        int displayId = data.getInt("displayid", -1);
        try {
            // A channel that was not created throws here, so nothing is posted and
            // PUSH_CHANNEL_NOT_CREATED is reported.
            String channelId = getChannelId(context, data.getInt("channel_type", 2));
            boolean pLink = data.getBoolean("p_link", false);
            // Request codes keep the PendingIntents apart: for display id 7 the content intent
            // uses 7, the delete intent -7 and the buttons 71, 72 and 73.
            Notification.Builder builder = new Notification.Builder(context, channelId)
                    .setSmallIcon(getSmallIconId(context))
                    .setContentTitle(data.getString("content_title"))
                    .setContentText(data.getString("content_text"))
                    .setSubText(data.getString("sub_content_text"))
                    .setTicker(data.getString("ticker"))
                    .setAutoCancel(true)
                    .setContentIntent(broadcast(context, displayId,
                            buildClickIntent(context, mid, pLink, extractClickBundles(data, "click_link"))))
                    .setDeleteIntent(broadcast(context, -displayId,
                            buildClearIntent(context, mid, "1", displayId)));
            if (!TextUtils.isEmpty(data.getString("large_icon"))) {
                builder.setLargeIcon(loadBitmap(data.getString("large_icon")));
            }
            if (!TextUtils.isEmpty(data.getString("big_picture"))) {
                builder.setStyle(new Notification.BigPictureStyle().bigPicture(loadBitmap(data.getString("big_picture"))));
            }
            // Buttons come from noti_button0 to noti_button2, and the loop stops at the first
            // missing bundle, so a gap drops every later button.
            for (int i = 0; i < 3; i++) {
                Bundle group = data.getBundle("noti_button" + i);
                if (group == null) {
                    break;
                }
                Intent click = buildClickIntent(context, mid, pLink, extractClickBundles(group, "click_link"))
                        .setAction("com.samsung.android.sdk.smp.MARKETING_BUTTON_" + (i + 1) + "_CLICK")
                        .putExtra("feedback_event", BUTTON_FEEDBACKS[i].getId());
                builder.addAction(new Notification.Action.Builder(null, group.getString("title"),
                        broadcast(context, displayId * 10 + i + 1, click)).build());
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting under displayId lets clear cancel this notification by the same id.
            manager.notify(displayId, builder.build());
            displayRequest.handleSuccess(context, null, true);
        } catch (ChannelNotCreatedException e) {
            displayRequest.reportFailure(context, FeedbackType.PUSH_CHANNEL_NOT_CREATED, null);
        } catch (AppIconNotFoundException | ImageDecodeException e) {
            Logger2.errorTagged(TAG, mid, "fail to display. " + e);
            displayRequest.reportFailure(context, FeedbackType.CONTENTS_FILE_ERROR, null);
        }
    }

    private static PendingIntent broadcast(Context context, int requestCode, Intent intent) {
        // FLAG_UPDATE_CURRENT refreshes the extras of a matching PendingIntent that has the same
        // request code, and FLAG_IMMUTABLE is required of apps that target Android 12 or later.
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public boolean canShow(Context context, int mkType) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // mkType is not consulted; showing is allowed only when a notification manager exists and
        // notifications are enabled for the app.
        return manager != null && manager.areNotificationsEnabled();
    }

    @Override
    public void clear(Context context, int displayId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(displayId);
        }
    }
}
