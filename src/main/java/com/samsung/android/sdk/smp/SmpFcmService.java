package com.samsung.android.sdk.smp;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.clientsync.ClientsUploadManager;
import app.smp.SmpPreferences;
import app.util.Broadcaster;
import app.util.DeviceInfo;
import app.util.Logger2;

import push.PushMessageReceiver;

import java.util.Map;

/**
 * Receives FCM messages and refreshed FCM tokens.
 *
 * Subclasses get the received messages through the {@link #onMarketingMessage(RemoteMessage)} method.
 */
public abstract class SmpFcmService extends FirebaseMessagingService {
    private static final String TAG = SmpFcmService.class.getSimpleName();

    /**
     * Called with a message passed on to the subclass.
     *
     * @param message the message received from the FCM server.
     */
    public abstract void onMarketingMessage(RemoteMessage message);

    /**
     * Called with an action reported while handling a message.
     *
     * @param replyId the first action value
     * @param replyText the second action value
     */
    protected void onActionReceived(final String replyId, final String replyText) {
        // No-op
    }

    /**
     * Whether the given action should be handled.
     *
     * @param action the action
     * @return {@code true} to handle the action
     */
    protected boolean shouldHandleAction(final String action) { return true; }

    /**
     * Called when message is received.
     *
     * @param message remoteMessage.
     */
    @Override
    public final void onMessageReceived(final RemoteMessage message) {
        final Map<String, String> dataMap = message.getData();
        final int priority = message.getPriority();

        // The anonymous listener maps the receiver's callbacks onto this service's hooks; note
        // that onMarketingMessage of the listener forwards to onActionReceived, and
        // onGeneralMessage forwards to the subclass's onMarketingMessage.
        new PushMessageReceiver().onFcmMessage(getApplicationContext(),
                dataMap,
                priority,
                new PushMessageReceiver.MessageListener() {
                    @Override
                    public void onMarketingMessage(final String replyId, final String replyText) {
                        SmpFcmService.this.onActionReceived(replyId, replyText);
                    }

                    @Override
                    public void onGeneralMessage() {
                        // The original RemoteMessage is captured here, so the subclass receives
                        // the full message rather than just the data map.
                        SmpFcmService.this.onMarketingMessage(message);
                    }

                    @Override
                    public boolean isMarketingEnabled(final String action) {
                        // Lets a subclass veto an action; returning false from shouldHandleAction
                        // disables the marketing handling for that action.
                        return SmpFcmService.this.shouldHandleAction(action);
                    }
                });
    }

    /**
     * Called when a new token for the default Firebase project is generated.
     *
     * @param token The token used for sending messages to this application instance.
     */
    @Override
    public final void onNewToken(final String token) {
        // Token refreshes are ignored entirely on unsupported countries, so no token is stored and
        // no broadcast is sent.
        if (!DeviceInfo.isSupportedCountry()) {
            Logger2.forceError(TAG, "The current country code is not supported on this sdk. should check the sdk that you are importing.");
            return;
        }

        final Context context = getApplicationContext();
        final SmpPreferences smpPreferences = SmpPreferences.getInstance(context);

        if (smpPreferences.isDeactivateSmp()) {
            Logger2.forceInfo(TAG, "token refreshed. smp is deactivated. do nothing");
            return;
        }

        final String ptype = smpPreferences.getPtype();

        // Only an "fcm" push type stores the token; a token arriving while another push type is
        // active is logged and dropped.
        if (!"fcm".equals(ptype)) {
            Logger2.forceInfo(TAG, "token refreshed but push type is " + ptype + ". skip this");
            Logger2.info(TAG, "new token : " + token);
            return;
        }

        Logger2.forceInfo(TAG, "token refreshed");

        // The token is stored before the upload so that the upload sends the new value.
        smpPreferences.setPid(token);

        if (ClientsUploadManager.isUploadRequired(context)) {
            // The fail counter is reset so a fresh token starts a new run of upload attempts
            // instead of inheriting earlier failures.
            smpPreferences.setUploadFailCount(0);
            ClientsUploadManager.doUpload(context, false);
        }

        // Listeners are told of the change even when no upload was required.
        Broadcaster.sendPushTokenChanged(context, "fcm", token);
    }
}
