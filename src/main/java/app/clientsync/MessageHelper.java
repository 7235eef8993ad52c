/*
 * Records debug feedback on how marketing messages move through delivery, status and display, and
 * builds the pipe-separated device-state strings used in those entries. deliverMarketing maps the
 * message's sub-action to a three-digit code and drops it unless it sorts after the code already
 * stored for that notification id. It then logs the code, the device state and the time since the
 * execute or alarm time saved by putExecuteTime. The job path and the alarm path use separate
 * codes, separate enable flags and separate bundle keys.
 */
package app.clientsync;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.db.MarketingDatabase;
import app.marketing.FeedbackManager;
import app.smp.SmpPreferences;
import app.util.DeviceInfo;
import app.constants.FeedbackType;
import app.constants.TimeConstants;

/**
 * Helper class to handle marketing message.
 */
public class MessageHelper {

    public static void deliverMarketing(Context ctx, Bundle data, String notiId, boolean isJobRequest) {

        if (!isEnabled(ctx, isJobRequest)) {
            return;
        }
        if (data == null || TextUtils.isEmpty(notiId)) {
            return;
        }
        String action = data.getString("marketing_sub_action", "");
        String code = isJobRequest ? getActionCode(action) : getLegacyActionCode(action);
        if (TextUtils.isEmpty(code)) {
            return;
        }
        MarketingDatabase db = MarketingDatabase.getInstance(ctx);
        if (db == null) {
            return;
        }
        // Example: with 003 stored, a job deliver code 002 is not later and is skipped, while
        // display as 006 is logged and then stored. Each notification therefore only moves
        // forward.
        if (isLaterThan(code, db.getDebugAction(notiId))) {
            long elapsedTime = getElapsedTime(data, isJobRequest);
            // A negative value means no start time was put in the bundle, so nothing is logged or
            // stored.
            if (elapsedTime >= 0) {
                String msg = MessageHelper.buildLogEntry(ctx, code, elapsedTime);
                FeedbackManager.addFeedback(ctx, notiId, FeedbackType.CLIENT_DEBUG, msg);
                // save status code as debug feedback
                db.setDebugAction(notiId, code);
            }
        }
        // Once the database was obtained, no earlier return skips this release.
        db.release();
    }

    private static boolean isEnabled(Context ctx, boolean jobRequest) {
        SmpPreferences prefs = SmpPreferences.getInstance(ctx);
        return jobRequest ? prefs.isDebugJob() : prefs.isDebugAlarm();
    }

    /**
     * Writes under the same key that getElapsedTime reads for the same isJobRequest value, so both
     * sides must agree on the flag.
     */
    public static void putExecuteTime(Bundle bundle, long time, boolean isJobRequest) {
        if (bundle == null) {
            return;
        }
        String key = isJobRequest ? "job_execute_time" : "alarm_setting_time";
        bundle.putLong(key, time);
    }

    private static long getElapsedTime(Bundle bundle, boolean isJobRequest) {
        String key = isJobRequest ? "job_execute_time" : "alarm_setting_time";
        long timeStart = bundle.getLong(key, 0);  // set time
        // A missing or non-positive start time returns -1.
        if (timeStart <= 0) {
            return -1;
        }
        long elapsedInMillis = System.currentTimeMillis() - timeStart;
        // A start time in the future, such as after a clock change, counts as zero.
        if (elapsedInMillis < 0) {
            elapsedInMillis = 0;
        }
        // The value is divided by TimeConstants.UNIT_MILLIS and capped at 9999, so it fits the
        // four-digit field in buildLogEntry.
        return Math.min(elapsedInMillis / TimeConstants.UNIT_MILLIS, 9999); // maximum 9999
    }

    /**
     * Alarm-path codes are odd and job-path codes even, so for the same action the job code sorts
     * just after the legacy one. Unknown actions give an empty string, which deliverMarketing
     * drops.
     */
    private static String getLegacyActionCode(String action) {
        switch (action) {
            case "deliver":
                return "001";
            case "get_marketing_status":
                return "003";
            case "display":
                return "005";
        }
        return "";
    }

    private static String getActionCode(String action) {
        switch (action) {
            case "deliver":
                return "002";
            case "get_marketing_status":
                return "004";
            case "display":
                return "006";
        }
        return "";
    }

    private static boolean isLaterThan(String newCode, String oldCode) {
        // Plain string comparison, which orders correctly only because every code has three
        // digits.
        return TextUtils.isEmpty(oldCode) || newCode.compareTo(oldCode) > 0;
    }

    public static String buildLogEntry(Context ctx, String code, long elapsedTime) {
        // Zero-padded to four digits, so 42 becomes 0042. The result reads
        // code|bucket|charging|powersave|restricted|flag|time.
        String msg = String.format("%04d", elapsedTime);
        return code + "|"  // status code
                + buildDeviceState(ctx) // device/user status
                + "|"
                + msg;   // elapsed time
    }

    /**
     * The same device state, prefixed by an HTTP status instead of an action code and without a
     * time field.
     */
    public static String buildStatusKey(Context ctx, int httpStatus) {
        return httpStatus + "|"  // status code
                + buildDeviceState(ctx); // device/user status
    }

    private static String buildDeviceState(Context ctx) {
        String isCharging = booleanToFlag(DeviceInfo.isCharging(ctx));
        String powerSaveOn = booleanToFlag(DeviceInfo.isPowerSaveOn(ctx));
        String isRestricted = booleanToFlag(DeviceInfo.isBackgroundRestricted(ctx));
        String deviceIdleMode = booleanToFlag(DeviceInfo.hasStoredItems(ctx));
        return getPlatformCode(ctx) // standby bucket
                + "|"
                + isCharging  // is charging
                + "|"
                + powerSaveOn // power save mode on
                + "|"
                + isRestricted // background restricted
                + "|"
                + deviceIdleMode; // is in device idle mode
    }

    private static String getPlatformCode(Context ctx) {
        int bucket = DeviceInfo.getAppStandbyBucket(ctx);
        // 5 is written as 05, so every listed value takes two characters. The other listed values
        // pass as their decimal text, and anything else becomes -1.
        if (bucket == 5) {
            return "05";
        }
        if (bucket == 10 || bucket == 20 || bucket == 30 || bucket == 40 || bucket == 45 || bucket == 50) {
            return Integer.toString(bucket);
        }
        return "-1";
    }

    private static String booleanToFlag(boolean flag) {
        return flag ? "1" : "0";
    }
}
