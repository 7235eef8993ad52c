/*
 * Sends the SDK's status broadcasts for marketing display, push registration result, token change,
 * SPS policy and initialization result. Each is an Intent limited by setPackage to the calling
 * app's own package, so only receivers in that app get it. Public methods log and return early on
 * a null context, then fill extras under fixed keys and call sendBroadcast. Initialization results
 * go out on two actions through buildResultIntent: failures are sent on both, while success goes
 * to the smpInitializeResult action only when the caller asks. sendSmpInitIfNeeded uses a
 * SmpPreferences timestamp so success is broadcast only while that stored time is not positive.
 */
package app.util;

import app.prefs2.SingletonStub;
import app.smp.SmpPreferences;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class Broadcaster {
    private static final String tag = "b";

    /**
     * Fires the display event for a marketing message; type goes under "event" and popupType under
     * "type". Title, message and buttons are optional: a null value skips its extra rather than
     * storing a null.
     */
    public static void sendMarketingDisplay(Context context, String type, String popupType, String messageId,
                                            boolean initType, String title, CharSequence message, String[] buttons) {
        // Logging happens before the null check, so the call is recorded even when nothing is
        // sent.
        Logger2.debugTagged(tag, messageId, "SEND BR : DISPLAY");
        if (context == null) {
            Logger2.error(tag, "broadcastMarketingDisplay. context is null");
            return;
        }
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("com.samsung.android.sdk.smp.smpEvent");
        intent.putExtra("event", type);
        intent.putExtra("type", popupType);
        intent.putExtra("mid", messageId);
        intent.putExtra("initial_display", initType);
        if (title != null) {
            // Removes every U+200E left-to-right mark from the title before sending.
            intent.putExtra("noti_title", title.replace("\u200e", ""));
        }
        if (message != null) {
            // toString() drops any styling spans the message carried; the cast only selects the
            // CharSequence overload of putExtra, and the stored value is the plain String with the
            // marks removed.
            intent.putExtra("contents", (CharSequence) message.toString().replace("\u200e", ""));
        }
        if (buttons != null) {
            intent.putExtra("link", buttons);
        }
        context.sendBroadcast(intent);
    }

    /**
     * The four private senders share buildResultIntent and differ only in action and success flag;
     * none of them checks context, so callers must do that first.
     */
    private static void sendInitResultFailure(Context context, String errorCode, String errorMsg) {
        context.sendBroadcast(buildResultIntent(context, "com.samsung.android.sdk.smp.smpInitResult", false, errorCode, errorMsg));
    }

    private static void sendInitResultSuccess(Context context) {
        context.sendBroadcast(buildResultIntent(context, "com.samsung.android.sdk.smp.smpInitResult", true, null, null));
    }

    private static void sendInitializeFailure(Context context, String errorCode, String errorMsg) {
        context.sendBroadcast(buildResultIntent(context, "com.samsung.android.sdk.smp.smpInitializeResult", false, errorCode, errorMsg));
    }

    private static void sendInitializeSuccess(Context context) {
        context.sendBroadcast(buildResultIntent(context, "com.samsung.android.sdk.smp.smpInitializeResult", true, null, null));
    }

    /**
     * Unlike buildResultIntent, this puts error_code and error_message even when they are null or
     * empty. The failure details go to SingletonStub before the broadcast.
     */
    public static void sendPushRegFail(Context context, String pushType, String errorCode, String errorMsg) {
        if (context == null) {
            Logger2.error(tag, "broadcastPushRegFail. context is null");
            return;
        }
        SingletonStub.getInstance().logEventDetailed(pushType, errorCode, errorMsg);
        Logger2.forceInfo(tag, "SEND BR : PUSH_REGISTRATION_RESULT_FAIL");
        Intent intent = new Intent("com.samsung.android.sdk.smp.pushRegistrationResult");
        intent.setPackage(context.getPackageName());
        intent.putExtra("is_success", false);
        intent.putExtra("push_type", pushType);
        intent.putExtra("error_code", errorCode);
        intent.putExtra("error_message", errorMsg);
        context.sendBroadcast(intent);
    }

    public static void sendPushRegSuccess(Context context, String pushType, String pushToken) {
        if (context == null) {
            Logger2.error(tag, "broadcastPushRegSuccess. context is null");
            return;
        }
        // The push type and token go to SingletonStub first, and the token is then sent unmasked
        // in the intent.
        SingletonStub.getInstance().logMessage(pushType, pushToken);
        Logger2.forceInfo(tag, "SEND BR : PUSH_REGISTRATION_RESULT_SUCCESS");
        Intent intent = new Intent("com.samsung.android.sdk.smp.pushRegistrationResult");
        intent.setPackage(context.getPackageName());
        intent.putExtra("is_success", true);
        intent.putExtra("push_type", pushType);
        intent.putExtra("push_token", pushToken);
        context.sendBroadcast(intent);
    }

    public static void sendSpsPolicy(Context context, String policy) {
        // With a null context nothing is sent and nothing is logged.
        if (context != null) {
            Logger2.debug(tag, "send intent : sps policy");
            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            intent.setAction("com.samsung.android.sdk.smp.SPS_POLICY_ACTION");
            intent.putExtra("sps_policy", policy);
            context.sendBroadcast(intent);
        }
    }

    public static void sendSmpInitFail(Context context, String errorCode, String errorMsg) {
        if (context == null) {
            Logger2.error(tag, "broadcastSmpInitFail. context is null");
            return;
        }
        SingletonStub.getInstance().logEvent(errorCode, errorMsg);
        Logger2.forceInfo(tag, "SEND BR : smp init fail - " + errorCode);
        Logger2.info(tag, errorMsg);
        // Both result actions get the same code and message, the smpInitializeResult one first,
        // then smpInitResult.
        sendInitializeFailure(context, errorCode, errorMsg);
        sendInitResultFailure(context, errorCode, errorMsg);
    }

    public static void sendSmpInitSuccess(Context context, boolean sendToOldLib) {
        if (context == null) {
            Logger2.error(tag, "broadcastSmpInitSuccess. context is null");
            return;
        }
        // SingletonStub is cleared on success before either broadcast.
        SingletonStub.getInstance().clear();
        Logger2.forceInfo(tag, "SEND BR : smp init success");
        // With sendToOldLib false, only the smpInitResult broadcast is sent.
        if (sendToOldLib) {
            sendInitializeSuccess(context);
        }
        sendInitResultSuccess(context);
    }

    public static void sendSmpInitIfNeeded(Context context) {
        SmpPreferences prefs = SmpPreferences.getInstance(context);
        // A positive stored time means success was already announced, so nothing is sent again;
        // the time is written only after the broadcast call returns.
        if (prefs.getInitCompleteTimeForSppForceActivationFeature() > 0) {
            return;
        }
        sendSmpInitSuccess(context, true);
        prefs.setInitCompleteTimeForSppForceActivationFeature(System.currentTimeMillis());
    }

    public static void notifyRestrictedMode(Context context) {
        // Restricted mode is reported as an init failure with code SMP_0104, so receivers see both
        // result actions fail.
        sendSmpInitFail(context, "SMP_0104", "Push is restricted on this device");
    }

    public static void sendPushTokenChanged(Context context, String pushType, String pushToken) {
        Logger2.forceInfo(tag, "SEND BR : PUSH_TOKEN_CHANGED. type : " + pushType);
        // Only whether a token exists is logged; the value itself is replaced by a placeholder.
        Logger2.info(tag, "new token : " + (pushToken == null ? null : "<hidden>"));
        if (context == null) {
            Logger2.error(tag, "broadcastTokenChanged. context is null");
            return;
        }
        Intent intent = new Intent("com.samsung.android.sdk.smp.pushTokenChanged");
        intent.setPackage(context.getPackageName());
        intent.putExtra("push_type", pushType);
        intent.putExtra("push_token", pushToken);
        context.sendBroadcast(intent);
    }

    /**
     * Error extras are omitted when null or empty, so a success intent carries only is_success and
     * a receiver reading error_code gets null.
     */
    private static Intent buildResultIntent(Context context, String action, boolean isSuccess, String errorCode, String errorMsg) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("is_success", isSuccess);
        if (!TextUtils.isEmpty(errorCode)) {
            intent.putExtra("error_code", errorCode);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            intent.putExtra("error_message", errorMsg);
        }
        return intent;
    }
}
