// Stand-in for the engagement vendor's Firebase messaging service (its SDK is not on Maven Central).
package com.moengage.firebase;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/** Keeps the push token for the vendor's SDK and takes the messages sent by it ("moengage" payload). */
public class MoEFireBaseMessagingService extends FirebaseMessagingService {
    private static final String PREFS = "moe_push";

    @Override
    public void onNewToken(String token) {
        getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("push_token", token).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (!"moengage".equals(message.getData().get("push_from"))) {
            return;
        }
        getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("last_message", String.valueOf(message.getData())).apply();
    }
}
