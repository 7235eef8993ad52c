/*
 * Receives SPP broadcasts for an app-supplied subclass. A registration-change intent is handled
 * here and never reaches the subclass: after country, deactivation and app id checks, its status
 * and error code lead to deactivation, registration success or failure, or deregistration through
 * SppPushHandler. Every other intent goes to PushMessageReceiver with a listener that maps its
 * callbacks onto onActionReceived, onPushReceived and shouldHandleAction.
 */
package com.samsung.android.sdk.smp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.smp.AppInfo;
import app.smp.SmpPreferences;
import app.util.DeviceInfo;
import app.util.Logger2;

import push.PushMessageReceiver;
import push.SppPushHandler;

/**
 * Receives SPP messages and SPP registration results.
 *
 * Subclasses get the received messages through the {@link #onPushReceived(Context, Intent)} method.
 */
public abstract class SmpSppReceiver extends BroadcastReceiver {
    private static final String TAG = SmpSppReceiver.class.getSimpleName();

    /**
     * Called with a message passed on to the subclass.
     *
     * @param context the application context
     * @param intent the received intent
     */
    public abstract void onPushReceived(final Context context, final Intent intent);

    /**
     * Called with an action reported while handling a message.
     *
     * @param action the first action value
     * @param actionObject the second action value
     */
    protected void onActionReceived(final String action, final String actionObject) {
        // No-op
    }

    /**
     * Whether the given action should be handled.
     *
     * @param action the action
     * @return {@code true} to handle the action
     */
    protected boolean shouldHandleAction(final String action) { return true; }

    @Override
    public void onReceive(Context context, final Intent intent) {
        if (context == null) {
            Logger2.error(TAG, "context is null");
            return;
        }

        if (intent == null) {
            Logger2.error(TAG, "intent is null");
            return;
        }

        // The application context is used for all later work, and it is what the subclass receives
        // in onPushReceived, together with the original intent.
        final Context appContext = context.getApplicationContext();

        if ("com.sec.spp.RegistrationChangedAction".equals(intent.getAction())) {
            handleRegistrationResult(appContext, intent);
            return;
        }

        new PushMessageReceiver().onSppMessage(
                appContext,
                intent.getExtras(),
                new PushMessageReceiver.MessageListener() {
                    @Override
                    public void onMarketingMessage(final String replyId, final String replyText) {
                        SmpSppReceiver.this.onActionReceived(replyId, replyText);
                    }

                    @Override
                    public void onGeneralMessage() {
                        SmpSppReceiver.this.onPushReceived(appContext, intent);
                    }

                    @Override
                    public boolean isMarketingEnabled(final String action) {
                        return SmpSppReceiver.this.shouldHandleAction(action);
                    }
                });
    }

    private void handleRegistrationResult(final Context context, final Intent intent) {
        if (!DeviceInfo.isSupportedCountry()) {
            Logger2.forceError(TAG, "The current country code is not supported on this sdk. should check the sdk that you are importing.");
            return;
        }

        final SmpPreferences smpPreferences = SmpPreferences.getInstance(context);
        if (smpPreferences.isDeactivateSmp()) {
            Logger2.forceInfo(TAG, "onPushRegResult. smp is deactivated. do nothing");
            return;
        }

        final String expectedAppId = AppInfo.getInstance().getAppId(context);
        final String appId = intent.getStringExtra("appId");

        // A missing expected app id or a different appId extra drops the result without any
        // SppPushHandler call.
        if (expectedAppId == null || !expectedAppId.equals(appId)) {
            Logger2.warn(TAG, "onPushRegResult. appid not matched");
            return;
        }

        // With the defaults of error 1000 and status 1, an intent missing both extras is treated
        // as a failure with code "1000".
        final int errorcode = intent.getIntExtra("Error", 1000);

        // status 0: registration, 1: failure, 2: deregistration
        final int status = intent.getIntExtra("com.sec.spp.Status", 1);
        final SppPushHandler sppPushHandler = SppPushHandler.getInstance();

        // Error 4017 with a registration or deregistration status goes to onSppDeactivated and
        // skips the status handling below. With status 1, it is reported as an ordinary failure
        // with code "4017".
        if (errorcode == 4017 &&
                (status == 0 || status == 2)) {
            sppPushHandler.onSppDeactivated(context);
            return;
        }

        if (status == 0) {
            final String sppToken = intent.getStringExtra("RegistrationID");

            // A success status with an empty or missing token is reported as failure SMP_5003
            // instead of being stored.
            if (TextUtils.isEmpty(sppToken)) {
                sppPushHandler.onRegistrationFail(context, "spp", "SMP_5003", "SPP error. SPP Token is empty");
            } else {
                sppPushHandler.handleRegistrationSuccess(context, "spp", sppToken);
            }
        } else if (status == 1) {
            // The numeric error code becomes the failure code string, with an empty message.
            // Statuses other than 0, 1 and 2 fall through, and nothing is done.
            sppPushHandler.onRegistrationFail(context, "spp", errorcode + "", "");
        } else if (status == 2) {
            sppPushHandler.deregister(context);
        }
    }
}
