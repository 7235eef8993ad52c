// Stand-in for the FCM token service (Firebase Installations and the registration call through Play services,
// Google's servers), which can't be had here: a Robolectric shadow of FirebaseMessaging's token fetch (listed in
// robolectric.properties), the one place getToken and the auto-init sync ask the service. It issues a new token to
// an install that has none and keeps it in the install's data, so the same install gets the same token again.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.UUID;

@Implements(value = FirebaseMessaging.class, isInAndroidSdk = false)
public class ShadowFirebaseMessaging {
    static final String TOKENS = "fcm_token_service";

    @Implementation
    protected synchronized String blockingGetToken() {
        SharedPreferences issued = FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences(TOKENS, Context.MODE_PRIVATE);
        String token = issued.getString("token", null);
        if (token == null) {
            token = "fcm-" + UUID.randomUUID();
            issued.edit().putString("token", token).commit();
        }
        return token;
    }
}
