/*
 * Shows a popup message as an overlay run by a foreground service or as an activity, depending on
 * whether the app may draw over other apps. show and clear pick the same kind of target through
 * popupIntent. saveDisplayId records which popup is on screen, so clear closes only that one. The
 * send result methods broadcast the outcome to SmpReceiver as a bundle holding mid, display_result
 * and is_first_display.
 */
package notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.sdk.smp.SmpPopupService;
import com.samsung.android.sdk.smp.SmpReceiver;

import app.constants.FeedbackType;
import app.exception.ChannelNotCreatedException;
import app.exception.UnsupportedTypeException;
import app.prefs3.DisplayIdStore;
import app.push.PopupActivity;
import app.util.DeviceInfo;
import app.util.Logger2;

import com.samsung.ecomm.global.shop_app.R;

/**
 * Shows a popup message (PopupMessage.toBundle): as an overlay (SmpPopupService) when the app may
 * draw over others, else as PopupActivity. Both report back through HANDLE_DISPLAY_RESULT.
 */
public class PopupDisplayer extends DisplayManager {
    private static final String TAG = "d";

    @Override
    public void show(Context context, Bundle data, DisplayRequest displayRequest) {
        logBundle(data);
        Intent intent = popupIntent(context);
        intent.putExtra("extra_popup", data);
        intent.putExtra("extra_is_first_display", displayRequest.isFirstDisplay());
        intent.putExtra("extra_clear_time", displayRequest.getClearTime());
        // The overlay runs as a foreground service, which has to post its own notification, so it
        // needs a channel; when the channel is missing, the failure is reported and no service
        // starts.
        if (DeviceInfo.hasOverlayPermission(context)) {
            try {
                intent.putExtra("extra_channel_id", getChannelId(context, data.getInt("channel_type", 2)));
            } catch (ChannelNotCreatedException e) {
                displayRequest.reportFailure(context, FeedbackType.PUSH_CHANNEL_NOT_CREATED, null);
                return;
            }
            context.startForegroundService(intent);
        } else {
            // FLAG_ACTIVITY_NEW_TASK is needed because the context here need not be an Activity.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private static Intent popupIntent(Context context) {
        // The permission is checked again on each call, so show and clear target whichever
        // component matches the permission at that moment.
        return new Intent(context, DeviceInfo.hasOverlayPermission(context) ? SmpPopupService.class : PopupActivity.class);
    }

    @Override
    public boolean canShow(Context context, int mkType) {
        // Popups are never refused here, and mkType is not consulted.
        return true;
    }

    /** Closes the popup when it is the one on screen. */
    @Override
    public void clear(Context context, int displayId) {
        // The stored id comes from saveDisplayId; for any other id the call does nothing, so
        // clearing an older message cannot close a newer popup.
        if (displayId != getCurrentDisplayId(context)) {
            return;
        }
        Intent intent = popupIntent(context).putExtra("extra_clear", true);
        if (DeviceInfo.hasOverlayPermission(context)) {
            context.startForegroundService(intent);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Template 1 text, 2 image, 3 text and image, 4 web page. */
    public static int getLayoutIdForType(int templateType) throws UnsupportedTypeException {
        switch (templateType) {
            // Any type outside 1 to 4 throws UnsupportedTypeException instead of falling back to
            // some layout.
            case 1:
                return R.layout.smp_popup_text;
            case 2:
                return R.layout.smp_popup_image;
            case 3:
                return R.layout.smp_popup_text_image;
            case 4:
                return R.layout.smp_popup_web;
            default:
                throw new UnsupportedTypeException("template type " + templateType);
        }
    }

    public static void saveDisplayId(Context context, int displayId) {
        DisplayIdStore.getInstance(context).setPopupDisplayId(displayId);
    }

    public static int getCurrentDisplayId(Context context) {
        return DisplayIdStore.getInstance(context).getPopupDisplayId();
    }

    public static void sendSuccessResult(Context context, String mid, long clearTime, boolean isFirstDisplay) {
        Bundle result = result(mid, "success", isFirstDisplay);
        // Only a success result carries clear_time, the value the caller passes in.
        result.putLong("clear_time", clearTime);
        send(context, result);
    }

    public static void sendRetryResult(Context context, String mid, boolean isFirstDisplay) {
        send(context, result(mid, "fail_but_retry", isFirstDisplay));
    }

    public static void sendFailResult(Context context, String mid, FeedbackType type, String detail) {
        // Fail and no-action results always set is_first_display to true, whatever the display
        // actually was.
        Bundle result = result(mid, "fail", true);
        result.putInt("feedback_event", type.getId());
        result.putString("feedback_detail", detail);
        send(context, result);
    }

    public static void sendNoActionResult(Context context, String mid) {
        send(context, result(mid, "no_action", true));
    }

    private static Bundle result(String mid, String displayResult, boolean isFirstDisplay) {
        Bundle result = new Bundle();
        result.putString("mid", mid);
        result.putString("display_result", displayResult);
        result.putBoolean("is_first_display", isFirstDisplay);
        return result;
    }

    private static void send(Context context, Bundle result) {
        Logger2.debug(TAG, "display result : " + result.getString("display_result"));
        Intent intent = new Intent(context, SmpReceiver.class)
                .setAction("com.samsung.android.sdk.smp.HANDLE_DISPLAY_RESULT").putExtras(result);
        context.sendBroadcast(intent);
    }
}
