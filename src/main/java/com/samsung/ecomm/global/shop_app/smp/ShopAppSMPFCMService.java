package com.samsung.ecomm.global.shop_app.smp;

import com.google.firebase.messaging.RemoteMessage;
import com.samsung.android.sdk.smp.SmpFcmService;

import app.util.Logger2;

/** The app's push service: marketing messages are handled by SmpFcmService; other messages are only logged. */
public class ShopAppSMPFCMService extends SmpFcmService {
    private static final String TAG = ShopAppSMPFCMService.class.getSimpleName();

    @Override
    public void onMarketingMessage(RemoteMessage message) {
        Logger2.info(TAG, "message for the app: " + message.getData().keySet());
    }
}
