/*
 * Routes the SDK's own broadcasts by action, after null checks on the context and intent. Alarm
 * tasks, notification clicks, button clicks, clears, display results and boot completion each go
 * to one handler, and any other action is ignored.
 */
package com.samsung.android.sdk.smp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.clientsync.MessageHelper;
import app.marketing.NotificationActionHandler;
import job.AlarmScheduler;
import job.JobRequest;
import job.MarketingEvent;
import app.util.Logger2;

import notice.DisplayRequest;

import smp.SmpManager;

public class SmpReceiver extends BroadcastReceiver {
    private static final String TAG = SmpReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            Logger2.error(TAG, "context is null");
            return;
        }

        if (intent == null) {
            Logger2.error(TAG, "intent is null");
            return;
        }

        Logger2.info(TAG, "onReceive");

        // The alarm extras are turned back into a JobRequest. Only a marketing event is delivered
        // here, with the flag false, but every request is handed to AlarmScheduler again.
        if ("com.samsung.android.sdk.smp.TASK_ALARM".equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                JobRequest jobRequest = JobRequest.fromBundle(extras);
                if (jobRequest instanceof MarketingEvent) {
                    MessageHelper.deliverMarketing(context, jobRequest.getData(), jobRequest.getMessageId(), false);
                }
                AlarmScheduler.schedule(context, jobRequest);
            }
        } else if ("com.samsung.android.sdk.smp.MARKETING_CLICK".equals(intent.getAction())) {
            NotificationActionHandler.handleClick(context, intent);
        } else if ("com.samsung.android.sdk.smp.MARKETING_BUTTON_1_CLICK".equals(intent.getAction()) ||
                "com.samsung.android.sdk.smp.MARKETING_BUTTON_2_CLICK".equals(intent.getAction()) ||
                "com.samsung.android.sdk.smp.MARKETING_BUTTON_3_CLICK".equals(intent.getAction())) {
            // Any of the three button actions goes to the same feedback handler with the full
            // intent.
            NotificationActionHandler.handleFeedbackClick(context, intent);
        } else if ("com.samsung.android.sdk.smp.MARKETING_CLEAR".equals(intent.getAction())) {
            NotificationActionHandler.handleClear(context, intent);
        } else if ("com.samsung.android.sdk.smp.HANDLE_DISPLAY_RESULT".equals(intent.getAction())) {
            // Only the extras are passed on, not the intent itself.
            DisplayRequest.onDisplayResult(context, intent.getExtras());
        } else if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
            SmpManager.onBootCompleted(context);
        }
    }
}
