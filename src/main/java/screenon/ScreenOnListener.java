/*
 * Registers a receiver for screen-on broadcasts on behalf of one marketing message. On each
 * screen-on, the receiver does one of three things. After endTime it unregisters. Outside the
 * daily display window it ignores the event. Inside the window it unregisters and schedules a
 * SCREEN_ON marketing job carrying the message id. The instance is a lazily created singleton, and
 * each startListening call registers a separate receiver.
 */
package screenon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.util.Calendar;

import app.util.Logger2;
import app.util.TimeUtils;
import job.AlarmScheduler;
import job.JobRequest;
import job.MarketingEvent;

/**
 * Waits for the screen to be turned on for a marketing message until endTime; when it is, inside
 * the display window, the message's "screen_on_fired" job runs.
 */
public class ScreenOnListener {
    private static final String TAG = ScreenOnListener.class.getSimpleName();
    private static ScreenOnListener instance;

    public static synchronized ScreenOnListener getInstance() {
        if (instance == null) {
            instance = new ScreenOnListener();
        }
        return instance;
    }

    public void startListening(Context context, final String mid, final TimeUtils.TimeOfDay displayStart,
                               final TimeUtils.TimeOfDay displayEnd, TimeUtils.TimeOfDay nightStart,
                               TimeUtils.TimeOfDay baseAllowStart, final long endTime) {
        final Context appContext = context.getApplicationContext();
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The receiver is removed only on the first screen-on after the deadline, since
                // nothing else checks endTime.
                if (System.currentTimeMillis() > endTime) {
                    appContext.unregisterReceiver(this);
                    return;
                }
                Calendar now = Calendar.getInstance();
                int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
                int start = displayStart.getHour() * 60 + displayStart.getMinute();
                int end = displayEnd.getHour() * 60 + displayEnd.getMinute();
                // A window may wrap past midnight, with its end exclusive. With start 22:00 (1320)
                // and end 06:00 (360), 23:30 (1410) is inside and 12:00 (720) is not.
                boolean inWindow = start <= end ? minutes >= start && minutes < end : minutes >= start || minutes < end;
                if (!inWindow) {
                    return;
                }
                // Unregistering before scheduling means each registration schedules the job at
                // most once.
                appContext.unregisterReceiver(this);
                Logger2.info(TAG, "screen on. mid:" + mid);
                Bundle data = new Bundle();
                data.putString("marketing_sub_action", "screen_on_fired");
                AlarmScheduler.schedule(appContext, new MarketingEvent(JobRequest.RequestAction.SCREEN_ON, data, mid));
            }
        }, new IntentFilter(Intent.ACTION_SCREEN_ON), Context.RECEIVER_NOT_EXPORTED);
    }
}
