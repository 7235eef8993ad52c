/*
 * Turns the outcome of a display attempt into database updates, feedback and scheduled alarms.
 * onDisplayResult reads a result bundle and builds a request for one message. On success it
 * records the display and schedules a clear alarm; fail_but_retry counts failures and reschedules
 * through AlarmScheduler; fail reports feedback; and no_action marks the message gone. In
 * handleSuccess and reportFailure, state and feedback changes happen only for a first display,
 * while alarms are scheduled either way. Subclasses reuse handleSuccess, reportFailure and
 * scheduleRetry directly.
 */
package notice;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.db.MarketingDatabase;
import app.marketing.FeedbackManager;
import app.marketing.MarketingDisplay;
import app.util.DeviceInfo;
import app.util.Logger2;

import job.AlarmScheduler;
import job.JobRequest.RequestAction;
import job.MarketingEvent;

import app.constants.Defaults;
import app.constants.FeedbackType;
import app.constants.MarketingState;

/**
 * Helper class to display message
 * Notification, Dialog both can use the helper
 * because both display type are observed only if the displaying is successful or not
 */
public class DisplayRequest {
    private static final String TAG = "b";

    private final String messageId;
    private final boolean firstDisplay;
    private final long clearTime;

    /**
     * Used on the retry and failure paths, which never read clearTime, so it is fixed at 0.
     */
    private DisplayRequest(String messageId, boolean isFirstDisplay) {
        this.messageId = messageId;
        this.clearTime = 0;
        this.firstDisplay = isFirstDisplay;
    }

    /**
     * clearTime is passed to AlarmScheduler as an absolute time in epoch milliseconds; a negative
     * value means no clear alarm is scheduled.
     */
    public DisplayRequest(String messageId, long clearTime, boolean isFirstDisplay) {
        this.messageId = messageId;
        this.clearTime = clearTime;
        this.firstDisplay = isFirstDisplay;
    }

    public static void onDisplayResult(Context context, Bundle data) {
        if (data == null) {
            Logger2.error(TAG, "fail to handle display result. data null");
            return;
        }

        // A missing result defaults to the empty string, which matches no case, so the switch does
        // nothing instead of failing on a null string.
        String result = data.getString("display_result", "");
        boolean firstDisplay = data.getBoolean("is_first_display");
        String messageId = data.getString("mid");
        if (TextUtils.isEmpty(messageId)) {
            Logger2.error(TAG, "fail to handle display result. mid null");
            return;
        }

        switch (result) {
            case "success":
                // A missing clear_time becomes -1, which scheduleClearAlarm rejects, so success is
                // still handled but no clear alarm is set.
                long clearTime = data.getLong("clear_time", -1);
                // isNotification is false on this path, so no cleared-check alarm is scheduled
                // here.
                new DisplayRequest(messageId, clearTime, firstDisplay).handleSuccess(context, null, false);
                break;
            case "fail_but_retry":
                new DisplayRequest(messageId, firstDisplay).retryDisplay(context);
                break;
            case "fail":
                FeedbackType feedbackType = FeedbackType.fromId(data.getInt("feedback_event", -1));
                // When fromId returns null, the failure is not reported and no feedback is added.
                if (feedbackType != null) {
                    String detail = data.getString("feedback_detail");
                    new DisplayRequest(messageId, firstDisplay).reportFailure(context, feedbackType, detail);
                }
                break;
            case "no_action":
                MarketingDisplay.markGone(context, messageId, false);
                FeedbackManager.addFeedback(context, messageId, FeedbackType.NONE_REACTION, null);
                break;
        }
    }

    /**
     * Increments the stored fail count before the check, but the check compares the old value. Old
     * counts 0 through 4 reschedule; the sixth failure (old count 5) stops retrying and, for a
     * first display, marks the message failed with CONSUME_FAIL. The database is released in
     * finally before scheduleRetry runs, including on the early return.
     */
    private void retryDisplay(Context context) {
        MarketingDatabase databaseHandler = MarketingDatabase.getInstance(context);
        if (databaseHandler != null) {
            try {
                int failCount = databaseHandler.getFail(getMessageId());
                // increase the fail count
                databaseHandler.setFail(getMessageId(), failCount + 1);
                if (failCount >= 5) {
                    Logger2.warnTagged(TAG, getMessageId(), "fail to retry display. over retry count");
                    if (isFirstDisplay()) {
                        MarketingDisplay.markFailed(context, getMessageId(), FeedbackType.CONSUME_FAIL, "C1009");
                    }
                    return;
                }
            } finally {
                databaseHandler.release();
            }
            scheduleRetry(context);
        } else {
            Logger2.errorTagged(TAG, getMessageId(), "fail to retry display. db open fail");
        }
    }

    /**
     * Acts only when both the device and the app's target SDK are Android S or later. When the
     * database reports the landing as redirected, no alarm is set. Otherwise a
     * CHECK_NOTIFICATION_CLEARED event fires AUTO_LANDING_CHECK_ALARM milliseconds from now.
     */
    private void scheduleCheckAlarm(Context context, String messageId) {
        if (DeviceInfo.getTargetSdkVersion(context) >= Build.VERSION_CODES.S &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Skip the check alarm if landing is redirected.
            MarketingDatabase dbHandler = MarketingDatabase.getInstance(context);
            if (dbHandler == null) {
                Logger2.errorTagged(TAG, messageId, "db open fail");
                return;
            }
            if (dbHandler.isLandingRedirected(messageId)) {
                Logger2.infoTagged(TAG, messageId, "landing is redirected. skip to set check notification cleared alarm");
                return;
            }
            dbHandler.release();

            // Set an alarm to check whether the notification has been cleared.
            MarketingEvent event = new MarketingEvent(RequestAction.CHECK_NOTIFICATION_CLEARED, null, messageId);
            AlarmScheduler.schedule(context, event, System.currentTimeMillis() + Defaults.AUTO_LANDING_CHECK_ALARM, 0);
        }
    }

    /**
     * Negative clear times are logged and skipped; zero passes the check and is handed to
     * AlarmScheduler unchanged.
     */
    private void scheduleClearAlarm(Context context, long clearTime, String messageId) {
        if (clearTime < 0) {
            Logger2.error(TAG, "Fail to set clear alarm. Invalid clearTime : " + clearTime);
            return;
        }
        MarketingEvent event = new MarketingEvent(RequestAction.CLEAR, null, messageId);
        AlarmScheduler.schedule(context, event, clearTime, 0);
    }

    protected long getClearTime() {
        return clearTime;
    }

    protected String getMessageId() {
        return messageId;
    }

    protected boolean isFirstDisplay() {
        return firstDisplay;
    }

    /**
     * Repeat displays report nothing, so a message is marked failed only on its first display
     * attempt.
     */
    protected void reportFailure(Context context, FeedbackType type, String detail) {
        if (isFirstDisplay()) {
            MarketingDisplay.markFailed(context, getMessageId(), type, detail);
        }
    }

    /**
     * For a first display, the state becomes DISPLAYED, CONSUMED feedback is added and the display
     * time is saved, all before the clear alarm is set. A repeat display only schedules alarms. A
     * null database handler returns before any alarm is scheduled.
     */
    protected void handleSuccess(Context context, String detail, boolean isNotification) {
        if (isFirstDisplay()) {
            MarketingDatabase dbHandler = MarketingDatabase.getInstance(context);
            if (dbHandler == null) {
                Logger2.error(TAG, "Fail to handle display success. dbHandler null");
                return;
            }
            dbHandler.setState(getMessageId(), MarketingState.DISPLAYED);
            FeedbackManager.addFeedback(context, getMessageId(), FeedbackType.CONSUMED, detail);
            dbHandler.setDisplayTime(getMessageId(), System.currentTimeMillis());
            dbHandler.release();
        }
        scheduleClearAlarm(context, getClearTime(), getMessageId());

        if (isNotification) {
            scheduleCheckAlarm(context, getMessageId());
        }
    }

    /**
     * Schedules a BASIC event with sub-action "display" to run RETRY_ALARM_INTERVAL milliseconds
     * from now, carrying the first-display flag forward into the retried attempt.
     */
    protected void scheduleRetry(Context context) {
        Bundle args = new Bundle();
        args.putString("marketing_sub_action", "display");
        args.putBoolean("is_first_display", isFirstDisplay());

        MarketingEvent event = new MarketingEvent(RequestAction.BASIC, args, getMessageId());
        AlarmScheduler.schedule(context, event, System.currentTimeMillis() + Defaults.RETRY_ALARM_INTERVAL, 0);
    }
}
