/*
 * Carries one scheduled marketing message through its lifecycle, from picking a display time to
 * showing it and finally clearing it, and records each step as a state and as feedback in
 * MarketingDatabase. The display time must fall inside a daily window and outside a do-not-disturb
 * window. The usual path is requestResource, then handleResourceDownloaded and parseResource, then
 * startScreenOnListening and scheduleStatusCheck, then a later alarm calls requestStatus, whose
 * success leads to requestDisplay and, when that alarm fires, displayMarketing.
 * expectedDisplayTime is the value these steps share: scheduleDisplayTime or forceDisplay set it,
 * and the status-check, screen-on and display alarms are all placed relative to it. Every failure
 * goes through reportFailure and then markFailed. markFailed moves a message to FAILED only from
 * one of the three incomplete states, and deletes its project directory.
 */
package app.marketing;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.constants.Defaults;
import app.constants.FeedbackType;
import app.constants.MarketingState;
import app.constants.TimeConstants;
import app.db.MarketingDatabase;
import app.exception.ChannelNotCreatedException;
import app.exception.DbException;
import app.exception.DoNotDisturbException;
import app.exception.InternalException;
import app.exception.InvalidDataException;
import app.exception.InvalidReferrerException;
import app.exception.LocaleMissingException;
import app.exception.UnsupportedTypeException;
import app.prefs3.DisplayIdStore;
import job.AlarmScheduler;
import job.JobRequest.RequestAction;
import job.MarketingEvent;
import app.network2.ApiResult;
import app.network2.ResourceApi;
import app.push.IdentityScope;
import app.smp.AppInfo;
import app.smp.SmpPreferences;
import app.util.DeviceInfo;
import app.util.FileUtils;
import app.util.Logger2;
import app.util.PathUtils;
import app.util.TimeUtils;
import app.util.TimeUtils.TimeOfDay;
import app.util.TimeUtils.TimeRange;
import notice.DisplayManager;
import notice.DisplayRequest;

/**
 * The base type for both display groups. create returns a NotificationMessage or a PopupMessage,
 * and subclasses reuse the scheduling, checking and state logic below through the protected
 * members.
 */
public class MarketingDisplay {
    private static final String TAG = "f";
    /**
     * Retry tuning for status-check failures in getRetryDelay. Each RETRY_COUNTS entry divides the
     * statusCheckDays-minute span into that many retries, each RETRY_DELAYS entry is the lowest
     * delay for that tier, and MAX_RETRY_DELAY caps every tier.
     */
    private static final int[] RETRY_COUNTS = {6, 3, 2};
    private static final long MAX_RETRY_DELAY = TimeConstants.HOUR;
    private static final long[] RETRY_DELAYS = {
        TimeConstants.MINUTE * 5L, TimeConstants.MINUTE * 10L, TimeConstants.MINUTE * 15L
    };

    /**
     * Identity of the message. These four fields are set only by the constructor; toBundle and the
     * DisplayManager calls use displayGroup and displayId.
     */
    private final String marketingId;
    private final String marketingType;
    private final String displayGroup;
    private final int displayId;

    /**
     * Stored exactly as given. getStartTime and getDeadline pass them through
     * TimeUtils.toLocalMillis when timeType is "local".
     */
    private long startTime;
    private long deadline;
    /**
     * Both are counted in minutes before expectedDisplayTime, since each is multiplied by
     * TimeConstants.MINUTE. A statusCheckDays of -1 turns the status check off, and a screenOnDays
     * of zero or less turns screen-on listening off.
     */
    private int statusCheckDays;
    private int screenOnDays;
    /**
     * Upper bound, in minutes, of the random delay that randomizeDisplayTime adds to the computed
     * display time.
     */
    private int randomRange;
    /**
     * Daily display window, stored as raw hour and minute. The getters build the TimeOfDay
     * directly for local time and otherwise go through TimeUtils.createTimeOfDay.
     */
    private int displayStartHour;
    private int displayStartMinute;
    private int displayEndHour;
    private int displayEndMinute;
    /**
     * Do-not-disturb window. A start hour of -1 means the window is off (see isDoNotDisturbOff),
     * and its getters never apply the timeType conversion.
     */
    private int dndStartHour;
    private int dndStartMinute;
    private int dndEndHour;
    private int dndEndMinute;
    /**
     * Frequency-cap rules, checked by checkFrequencyCap: at most dayCapCount displays in
     * dayCapDays days and at most hourCapCount in hourCapHours hours. When all four are -1 capping
     * is off.
     */
    private int dayCapDays;
    private int dayCapCount;
    private int hourCapHours;
    private int hourCapCount;
    private String timeType;
    private JSONObject contentsJson;
    private JSONObject resourceJson;
    /**
     * The planned display moment, in epoch millis. The status-check, screen-on and display alarms
     * are all derived from it.
     */
    private long expectedDisplayTime;
    private int channelType;
    private boolean pLink;
    private long listenTime;
    /**
     * Set by markResourceReady. When it is true, displayMarketing skips calling parseResource
     * again.
     */
    private boolean resourceReady;
    /**
     * Package filter. The left items are packages of which leftCount must be installed, and the
     * right items are packages of which rightCount must not be installed. A null filter passes
     * checkFilter.
     */
    private DualArrayHolder filter;
    private int displayPriority;
    private int displayOrder;

    /**
     * Picks the subclass from displayGroup: "1" gives a notification message and "2" gives a popup
     * message. Any other value is logged and raises UnsupportedTypeException, so callers never
     * receive an untyped instance.
     */
    protected static MarketingDisplay create(Context context, String messageId, String messageType, String displayGroup, int displayId) throws UnsupportedTypeException {
        MarketingDisplay message;
        if ("1".equals(displayGroup)) {
            message = new NotificationMessage(messageId, messageType, displayGroup, displayId);
        } else if ("2".equals(displayGroup)) {
            message = new PopupMessage(messageId, messageType, displayGroup, displayId);
        } else {
            Logger2.errorTagged(TAG, messageId, "invalid marketingtype : " + displayGroup);
            throw new UnsupportedTypeException();
        }
        return message;
    }

    protected MarketingDisplay(String marketingId, String marketingType, String displayGroup, int displayId) {
        this.marketingId = marketingId;
        this.marketingType = marketingType;
        this.displayGroup = displayGroup;
        this.displayId = displayId;
    }

    /**
     * True when the type is exactly "test" or the id ends with "test" in any letter case, so
     * "PromoTEST" counts. A null type with a null id gives false.
     */
    protected static boolean isTestData(String id, String type) {
        return "test".equals(type) || (id != null && id.toLowerCase().endsWith("test"));
    }

    protected String getMarketingId() {
        return marketingId;
    }

    protected String getMarketingType() {
        return marketingType;
    }

    protected String getDisplayGroup() {
        return displayGroup;
    }

    protected int getDisplayId() {
        return displayId;
    }

    protected boolean isTestMarketing() {
        return isTestData(getMarketingId(), getMarketingType());
    }

    protected void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * With timeType "local" the raw value is converted by TimeUtils.toLocalMillis on every read.
     * The setter stores whatever it receives, so the conversion happens on each read.
     */
    protected long getStartTime() {
        if (isLocalTime()) {
            return TimeUtils.toLocalMillis(startTime);
        } else {
            return startTime;
        }
    }

    protected void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    protected long getDeadline() {
        if (isLocalTime()) {
            return TimeUtils.toLocalMillis(deadline);
        } else {
            return deadline;
        }
    }

    protected void setStatusCheckDays(int statusCheckDays) {
        this.statusCheckDays = statusCheckDays;
    }

    protected void setScreenOnDays(int screenOnDays) {
        this.screenOnDays = screenOnDays;
    }

    protected void setRandomRange(int randomRange) {
        this.randomRange = randomRange;
    }

    protected int getRandomRange() {
        return randomRange;
    }

    protected void setDisplayStart(TimeOfDay displayStart) {
        this.displayStartHour = displayStart.getHour();
        this.displayStartMinute = displayStart.getMinute();
    }

    /**
     * Only the display window depends on timeType. The do-not-disturb getters below always build
     * the TimeOfDay straight from the stored fields.
     */
    protected TimeOfDay getDisplayStart() {
        if (isLocalTime()) {
            return new TimeOfDay(displayStartHour, displayStartMinute);
        } else {
            return TimeUtils.createTimeOfDay(displayStartHour, displayStartMinute);
        }
    }

    protected void setDisplayEnd(TimeOfDay displayEnd) {
        this.displayEndHour = displayEnd.getHour();
        this.displayEndMinute = displayEnd.getMinute();
    }

    protected TimeOfDay getDisplayEnd() {
        if (isLocalTime()) {
            return new TimeOfDay(displayEndHour, displayEndMinute);
        } else {
            return TimeUtils.createTimeOfDay(displayEndHour, displayEndMinute);
        }
    }

    protected void setDndStart(TimeOfDay dndStart) {
        this.dndStartHour = dndStart.getHour();
        this.dndStartMinute = dndStart.getMinute();
    }

    /**
     * No timeType conversion here, unlike getDisplayStart and getDisplayEnd. An hour of -1 passes
     * straight through and marks the window as off.
     */
    protected TimeOfDay getDoNotDisturbStart() {
        return new TimeOfDay(dndStartHour, dndStartMinute);
    }

    protected void setDndEnd(TimeOfDay dndEnd) {
        this.dndEndHour = dndEnd.getHour();
        this.dndEndMinute = dndEnd.getMinute();
    }

    protected TimeOfDay getDoNotDisturbEnd() {
        return new TimeOfDay(dndEndHour, dndEndMinute);
    }

    /**
     * All four values are compared in checkFrequencyCap. Passing -1 for all of them disables
     * capping.
     */
    protected void setFrequencyCap(int dayCapDays, int dayCapCount, int hourCapHours, int hourCapCount) {
        this.dayCapDays = dayCapDays;
        this.dayCapCount = dayCapCount;
        this.hourCapHours = hourCapHours;
        this.hourCapCount = hourCapCount;
    }

    protected void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    protected String getTimeType() {
        return timeType;
    }

    /**
     * Exact match with "local". A null or different timeType makes every getter use the non-local
     * branch.
     */
    private boolean isLocalTime() {
        return "local".equals(getTimeType());
    }

    protected void setContentsJson(JSONObject contentsJson) {
        this.contentsJson = contentsJson;
    }

    protected JSONObject getContentsJson() {
        return contentsJson;
    }

    protected void setResourceJson(JSONObject resourceJson) {
        this.resourceJson = resourceJson;
    }

    protected void setExpectedDisplayTime(long expectedDisplayTime) {
        this.expectedDisplayTime = expectedDisplayTime;
    }

    protected long getExpectedDisplayTime() {
        return expectedDisplayTime;
    }

    protected void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    protected int getChannelType() {
        return channelType;
    }

    protected void setPLink(boolean pLink) {
        this.pLink = pLink;
    }

    protected boolean isPLink() {
        return pLink;
    }

    protected void setListenTime(long listenTime) {
        this.listenTime = listenTime;
    }

    /**
     * Converted like startTime and deadline. The result goes into the DisplayRequest that
     * displayMarketing builds.
     */
    protected long getListenTime() {
        if (isLocalTime()) {
            return TimeUtils.toLocalMillis(listenTime);
        } else {
            return listenTime;
        }
    }

    /**
     * Accepts only the three marketing types "passive", "test" and "marketing". A null type is
     * rejected because each equals is called on the literal.
     */
    public boolean isSupportedType() {
        return "passive".equals(getMarketingType()) ||
                "test".equals(getMarketingType()) ||
                "marketing".equals(getMarketingType());
    }

    /**
     * Moves a DISPLAYED message to GONE. A message that is already GONE returns silently, so
     * repeated calls do no harm, and any other state is only logged. When displayed is true the
     * create time is reset to now first. The project files are then deleted and the CLEAR and
     * CHECK_NOTIFICATION_CLEARED events are sent at once. The database is released in the finally
     * block on every path once it has been opened.
     */
    public static void markGone(Context context, String id, boolean displayed) {
        if (context == null || TextUtils.isEmpty(id)) {
            Logger2.errorTagged(TAG, id, "Fail to change to [gone] - invalid params");
            return;
        }

        MarketingDatabase db = MarketingDatabase.getInstance(context);
        if (db == null) {
            Logger2.errorTagged(TAG, id, "Fail to change to [gone] - db open fail");
            return;
        }

        try {
            MarketingState curState = db.getState(id);
            if (MarketingState.GONE.equals(curState)) {
                return;
            }
            if (!MarketingState.DISPLAYED.equals(curState)) {
                Logger2.warnTagged(TAG, id, "Fail to change to [gone] - not displayed/incomp_api");
                return;
            }

            // clearMarketing passes false here, so clearing the message without a display keeps
            // the original create time.
            if (displayed) {
                db.setCreateTime(id, System.currentTimeMillis());
            }

            db.setState(id, MarketingState.GONE);
            FileUtils.deleteRecursive(PathUtils.getProjectDir(context, id));

            MarketingEvent event = new MarketingEvent(RequestAction.CLEAR, null, id);
            AlarmScheduler.send(context, event);

            MarketingEvent event2 = new MarketingEvent(RequestAction.CHECK_NOTIFICATION_CLEARED, null, id);
            AlarmScheduler.send(context, event2);
        } finally {
            db.release();
        }
    }

    /**
     * The single gate for failure transitions: reportFailure and every internal error path end
     * here. A message that is unknown, or in any state other than the three incomplete ones, is
     * left untouched. This means a message already FAILED, CANCELED or DISPLAYED never gets a
     * second failure feedback. On success the state is set first, then the feedback is queued,
     * then the project directory is deleted.
     */
    public static void markFailed(Context context, String id, FeedbackType errorType, String failToken) {
        if (context == null || TextUtils.isEmpty(id) || errorType == null) {
            return;
        }

        MarketingDatabase db = MarketingDatabase.getInstance(context);
        if (db == null) {
            Logger2.errorTagged(TAG, id, "db open fail");
            return;
        }

        try {
            if (!db.cardExists(id)) {
                return;
            }

            MarketingState state = db.getState(id);
            if (!isIncompleteState(state)) {
                // A null state is logged as an empty name instead of raising an error.
                Logger2.warnTagged(TAG, id, "Fail to change to [fail] - current state : " + (state != null ? state.name() : ""));
                return;
            }

            db.setState(id, MarketingState.FAILED);
            FeedbackManager.addFeedback(context, id, errorType, failToken);
            FileUtils.deleteRecursive(PathUtils.getProjectDir(context, id));
        } finally {
            db.release();
        }
    }

    /**
     * The three states that still have work ahead: waiting for the status API, waiting for the
     * resource, and waiting for display. A null state gives false.
     */
    private static boolean isIncompleteState(MarketingState state) {
        return MarketingState.INCOMP_GET_STATUS_API.equals(state) ||
                MarketingState.INCOMP_RESOURCE.equals(state) ||
                MarketingState.INCOMP_DISPLAY.equals(state);
    }

    /**
     * Returns true when the caller may carry on now. If the deadline has passed, false is returned
     * after a failure has been recorded. When forceDisplay is false, the stored
     * expectedDisplayTime is checked in place of the clock. A time outside the allowed range makes
     * the method reschedule. After rescheduling, a forced call queues a display alarm and returns
     * false, so nothing is shown now. A non-forced call returns true, and the later steps then run
     * against the new expected time.
     */
    private boolean checkDisplayTime(Context context, boolean forceDisplay) {
        if (isDisplayTimeOver(context)) {
            return false;
        }

        Calendar now = Calendar.getInstance();
        if (!forceDisplay) {
            now.setTimeInMillis(getExpectedDisplayTime());
        }
        long calibratedTime = now.getTimeInMillis();

        if (!isInDisplayRange(calibratedTime)) {
            int hour = now.get(Calendar.HOUR_OF_DAY);
            int min = now.get(Calendar.MINUTE);
            Logger2.warnTagged(TAG, getMarketingId(), "not valid display time range. "
                    + TimeUtils.formatTime(hour, min) + " is not in " +
                    getDisplayStart().toString() + "~" + getDisplayEnd().toString());

            // If rescheduling fails, the message is failed with the matching feedback: a database
            // error or a do-not-disturb window that covers the whole display window.
            try {
                scheduleDisplayTime(context);
            } catch (DbException e) {
                reportFailure(context, FeedbackType.CLIENT_INTERNAL_ERROR, "dberror");
                return false;
            } catch (DoNotDisturbException e) {
                reportFailure(context, FeedbackType.CONSUME_FAIL, "fail_due_to_do_not_disturb_time");
                return false;
            }

            // Checked again because the new time from scheduleDisplayTime may fall after the
            // deadline.
            if (isDisplayTimeOver(context)) {
                return false;
            }

            if (forceDisplay) {
                requestDisplay(context);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * The time must be inside the display window and outside the do-not-disturb window, as decided
     * by TimeUtils.isInRangeExcludingWindow.
     */
    private boolean isInDisplayRange(long time) {
        return TimeUtils.isInRangeExcludingWindow(getDisplayStart(), getDisplayEnd(), getDoNotDisturbStart(), getDoNotDisturbEnd(), time);
    }

    /**
     * Example: an expected time of 18:00 with statusCheckDays 60 puts the status check at 17:00 on
     * the same day.
     */
    private long getStatusCheckTime() {
        return this.expectedDisplayTime - (((long) this.statusCheckDays) * TimeConstants.MINUTE);
    }

    /**
     * Test messages never check status. The -1 sentinel turns the status check off for other
     * messages.
     */
    private boolean canScheduleStatusCheck() {
        return !isTestMarketing() && this.statusCheckDays != -1;
    }

    /**
     * The screen-on alarm is set screenOnDays minutes before the expected display time; 30 gives
     * half an hour earlier.
     */
    private long getScreenOnCheckTime() {
        return this.expectedDisplayTime - (TimeConstants.MINUTE * ((long) this.screenOnDays));
    }

    /**
     * Works out a new expectedDisplayTime and stores it. The search starts from now, or from
     * startTime if that lies in the future. A single allowed range goes to calcDisplayTime; two
     * ranges, meaning the do-not-disturb window splits the display window, go to
     * calcShiftedDisplayTime. Throws DoNotDisturbException when no display time is left and
     * DbException when the value cannot be stored.
     */
    protected void scheduleDisplayTime(Context context) throws DbException, DoNotDisturbException {
        List<TimeRange> displayRanges = computeDisplayRanges();

        long startTime = getStartTime();
        Calendar cur = Calendar.getInstance();
        if (System.currentTimeMillis() < startTime) {
            cur.setTimeInMillis(startTime);
        }

        long displayTime;
        // computeDisplayRanges returns either one range or two ranges.
        if (displayRanges.size() == 1) {
            TimeRange range = displayRanges.get(0);
            displayTime = calcDisplayTime(context, range.getStart(), range.getEnd(), cur);
        } else {
            displayTime = calcShiftedDisplayTime(context, displayRanges.get(0), displayRanges.get(1), cur);
        }

        updateExpectedDisplayTime(context, displayTime);

        Logger2.infoTagged(TAG, getMarketingId(), "update expected display time:" + displayTime + "(" + TimeUtils.formatMillis(displayTime) + ")");
    }

    /**
     * The field is updated before the database write. If setExpireTime fails, the in-memory time
     * has already changed even though DbException is thrown.
     */
    private void updateExpectedDisplayTime(Context context, long displayTime) throws DbException {
        MarketingDatabase db = MarketingDatabase.getInstance(context);
        if (db == null) {
            Logger2.errorTagged(TAG, getMarketingId(), "updateExpectedDisplayTime. db open fail");
            throw new DbException();
        }

        try {
            setExpectedDisplayTime(displayTime);
            if (!db.setExpireTime(getMarketingId(), displayTime)) {
                Logger2.errorTagged(TAG, getMarketingId(), "updateExpectedDisplayTime. update fail");
                throw new DbException();
            }
        } finally {
            db.release();
        }
    }

    /**
     * Removes the do-not-disturb window from the display window and returns the one or two ranges
     * that remain. Example: display 09:00–21:00 with do-not-disturb 12:00–13:00 gives two ranges,
     * 09:00–12:00 and 13:00–21:00. With do-not-disturb 20:00–08:00, the end 08:00 lies outside the
     * window, so a single range 09:00–20:00 results.
     */
    private List<TimeRange> computeDisplayRanges() throws DoNotDisturbException {
        List<TimeRange> alarmRanges = new ArrayList<>();

        TimeOfDay displayStart = getDisplayStart();
        TimeOfDay displayEnd = getDisplayEnd();
        TimeOfDay dndStart = getDoNotDisturbStart();
        TimeOfDay dndEnd = getDoNotDisturbEnd();

        Logger2.infoTagged(TAG, getMarketingId(), "displayTime in local : [" + displayStart.toString() + "~" + displayEnd.toString()
                + "), doNotDisturbTime : [" + dndStart.toString() + "~" + dndEnd.toString() + ")");

        if (isDoNotDisturbOff()) {
            // doNotDisturbTime is off
            alarmRanges.add(new TimeRange(displayStart, displayEnd));
            Logger2.infoTagged(TAG, getMarketingId(), "doNotDisturbTime is off. display range : " + alarmRanges.get(0).toString());
            return alarmRanges;
        }

        // The start check includes the window start, but the end check uses isInRangeExcluding. A
        // do-not-disturb period that ends exactly at the display start therefore counts as ending
        // outside the window.
        if (TimeUtils.isTimeOfDayInRange(displayStart, displayEnd, dndStart)) {
            // dnd start is in displayTime
            if (!isInRangeExcluding(displayStart, displayEnd, dndEnd)) {
                // dnd end is out of displayTime
                alarmRanges.add(new TimeRange(displayStart, dndStart));
            } else {
                // dnd end is in displayTime
                if (TimeUtils.isTimeOfDayInRange(dndStart, dndEnd, displayStart)) {
                    // displayStart is in dnd
                    alarmRanges.add(new TimeRange(dndEnd, dndStart));
                } else {
                    // The do-not-disturb period sits fully inside the display window, so the
                    // window is split around it. The order matters: calcShiftedDisplayTime reads
                    // index 0 as the range before the gap and index 1 as the range after it.
                    alarmRanges.add(new TimeRange(displayStart, dndStart));
                    alarmRanges.add(new TimeRange(dndEnd, displayEnd));
                }
            }
        } else {
            // dnd start is out of displayTime
            if (isInRangeExcluding(displayStart, displayEnd, dndEnd)) {
                // dnd end is in displayTime
                alarmRanges.add(new TimeRange(dndEnd, displayEnd));
            } else {
                // dnd end is out of displayTime
                if (TimeUtils.isTimeOfDayInRange(dndStart, dndEnd, displayStart)) {
                    // displayStart is in dnd
                    Logger2.error(TAG, "display not available after applying doNotDisturbTime");
                    // The do-not-disturb period covers the whole display window.
                    // scheduleDisplayTime passes this exception on, and checkDisplayTime turns it
                    // into a CONSUME_FAIL failure.
                    throw new DoNotDisturbException();
                }

                // The two windows do not overlap, so the display window is used unchanged.
                alarmRanges.add(new TimeRange(displayStart, displayEnd));
            }
        }

        Logger2.infoTagged(TAG, getMarketingId(), "updated display range : " + alarmRanges.get(0).toString() +
                (alarmRanges.size() == 2 ? ", " + alarmRanges.get(1).toString() : ""));

        return alarmRanges;
    }

    /**
     * Like isTimeOfDayInRange, except that a check time equal to start gives false.
     */
    private boolean isInRangeExcluding(TimeOfDay start, TimeOfDay end, TimeOfDay check) {
        return TimeUtils.isTimeOfDayInRange(start, end, check) && !TimeUtils.isSameTime(start, check);
    }

    /**
     * Changes the given Calendar in place and returns its millis. If its hour and minute fall
     * outside the window, it is moved to the window start on the same date. If that moment is
     * before startTime or before now, one TimeConstants.DAY is added. Example: at 22:30 with a
     * 09:00–21:00 window, 09:00 today has passed, so the result is 09:00 tomorrow. A random delay
     * may then be added.
     */
    private long calcDisplayTime(Context context, TimeOfDay displayStart, TimeOfDay displayEnd, Calendar start) {
        long startTime = getStartTime();
        long ttlEnd = getDeadline();
        int randomLimit = getRandomRange();

        if (!TimeUtils.isTimeInRange(displayStart, displayEnd, start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE))) {
            TimeUtils.setTimeOfDay(start, displayStart.getHour(), displayStart.getMinute(), 0);

            if (start.getTimeInMillis() < startTime || start.getTimeInMillis() < System.currentTimeMillis()) {
                start.setTimeInMillis(start.getTimeInMillis() + TimeConstants.DAY);
            }
        }

        if (isRandomDisplayAllowed(context)) {
            randomizeDisplayTime(start, displayEnd.getHour(), displayEnd.getMinute(), ttlEnd, randomLimit);
        }

        return start.getTimeInMillis();
    }

    /**
     * The do-not-disturb start hour of -1 is the off marker; the end fields are not looked at.
     */
    private boolean isDoNotDisturbOff() {
        return this.getDoNotDisturbStart().getHour() == -1;
    }

    /**
     * For a window that is split in two, range1 before the do-not-disturb gap and range2 after it.
     * If the clock already lies between range1's end and range2's end, only range2 is used.
     * Otherwise the clock and range1's start are pushed forward by the length of the gap, the two
     * pieces are treated as one window reaching to range2's end, and a result that lands in the
     * gap is moved back by the same amount. Example: ranges 09:00–12:00 and 13:00–21:00 give a
     * shift of 60 minutes, so a result of 12:30 becomes 11:30.
     */
    private long calcShiftedDisplayTime(Context context, TimeRange range1, TimeRange range2, Calendar cur) {
        long calculatedTime;
        if (isInRangeIgnoringDnd(range1, range2, cur.get(Calendar.HOUR_OF_DAY), cur.get(Calendar.MINUTE))) {
            // current time is in dnd, range1
            Logger2.verbose(TAG, "can ignore range " + range1.toString() + ". calculate display time with range " + range2.toString());
            calculatedTime = calcDisplayTime(context, range2.getStart(), range2.getEnd(), cur);
        } else {
            // shift range1 time
            long msToShift = TimeUtils.minutesBetween(range1.getEnd(), range2.getStart()) * TimeConstants.MINUTE;
            cur.setTimeInMillis(cur.getTimeInMillis() + msToShift);
            TimeOfDay range1StartShifted = TimeUtils.offsetTime(range1.getStart(), msToShift);

            Logger2.verbose(TAG, "shift "+ range1.getStart().toString() + " to " + range1StartShifted.toString() + ". shifted:" + (msToShift / TimeConstants.MINUTE) +"(m)");

            calculatedTime = calcDisplayTime(context, range1StartShifted, range2.getEnd(), cur);
            if (TimeUtils.isMillisInRange(range1.getEnd(), range2.getStart(), calculatedTime)) {
                // calculated display time is not in displayTime range
                // shift time back
                long backshift = calculatedTime - msToShift;
                Logger2.verbose(TAG, "calculated display time is not in display time range. shift time back");
                calculatedTime = backshift;
            }
        }
        return calculatedTime;
    }

    /**
     * Checks whether the time lies from the end of the first range to the end of the second range
     * passed in. calcShiftedDisplayTime passes range1 and range2 here.
     */
    private boolean isInRangeIgnoringDnd(TimeRange displayRange, TimeRange dndRange, int hourOfDay, int min) {
        return TimeUtils.isTimeInRange(displayRange.getEnd(), dndRange.getEnd(), hourOfDay, min);
    }

    /**
     * Random delays are turned off for test messages and for ids that DisplayIdStore lists as
     * real-time, so these keep their exact computed time.
     */
    private boolean isRandomDisplayAllowed(Context context) {
        if (isTestMarketing()) {
            Logger2.infoTagged(TAG, getMarketingId(), "skip random display : test message");
            return false;
        }

        DisplayIdStore store = DisplayIdStore.getInstance(context);
        if (store.containsRealtimeMid(getMarketingId())) {
            Logger2.infoTagged(TAG, getMarketingId(), "skip random display : real time marketing");
            return false;
        }

        return true;
    }

    /**
     * Adds a random delay to start only when more than 30 minutes remain before ttl. The upper
     * bound is the lowest of three values: the time left until the window end, range minutes, and
     * ttl minus 30 minutes. Example: start 10:00:00, window end 21:00, range 120, ttl 13:00. That
     * gives 11 hours, 120 minutes and 150 minutes, so the delay is drawn between 0 and 120
     * minutes.
     */
    private void randomizeDisplayTime(Calendar start, int hour, int minute, long ttl, int range) {
        if (ttl - start.getTimeInMillis() > TimeConstants.MINUTE * 30) {
            long timeUntilDisplayEnd = (hour - start.get(Calendar.HOUR_OF_DAY)) * TimeConstants.HOUR + (minute - start.get(Calendar.MINUTE)) * TimeConstants.MINUTE - start.get(Calendar.SECOND);
            // An end earlier in the day than start means the window runs past midnight. For
            // example, 22:00 to 02:00 gives -20 h, and adding a day makes it 4 h.
            if (timeUntilDisplayEnd < 0) {
                timeUntilDisplayEnd += TimeConstants.DAY;
            }

            if (TimeConstants.MINUTE * (long) range <= timeUntilDisplayEnd) {
                timeUntilDisplayEnd = TimeConstants.MINUTE * (long) range;
            }

            // keep at least 30 minutes before ttlEnd
            if (timeUntilDisplayEnd > ttl - start.getTimeInMillis() - TimeConstants.MINUTE * 30) {
                timeUntilDisplayEnd = ttl - start.getTimeInMillis() - TimeConstants.MINUTE * 30;
            }

            long randomTime = TimeUtils.randomTimeBetween(0, timeUntilDisplayEnd);

            start.setTimeInMillis(start.getTimeInMillis() + randomTime);

            Logger2.infoTagged(TAG, getMarketingId(), "random display(s):" + (randomTime / TimeConstants.SECOND) + ", display(m):" + (randomTime / TimeConstants.MINUTE) + ", range(m) : [0," + (timeUntilDisplayEnd / TimeConstants.MINUTE) + "]");
        } else {
            // do not random display
            Logger2.infoTagged(TAG, getMarketingId(), "do not random display. less than 30 min left until ttlEnd");
        }
    }

    /**
     * The time is still open when the deadline is at or after both now and the expected display
     * time. Otherwise this method records a failure as a side effect, choosing the reason in
     * order: power save, then data saver, then CONSUME_FAIL. Callers should just stop when it
     * returns true.
     */
    private boolean isDisplayTimeOver(Context context) {
        long ttlEnd = getDeadline();
        if (ttlEnd >= System.currentTimeMillis() && ttlEnd >= getExpectedDisplayTime()) {
            return false;
        }

        Logger2.infoTagged(TAG, getMarketingId(), "current:" + TimeUtils.formatMillis(System.currentTimeMillis())
                + ", until:" + TimeUtils.formatMillis(ttlEnd));

        Logger2.errorTagged(TAG, getMarketingId(), "over display time");

        if (DeviceInfo.isPowerSaveOn(context)) {
            reportFailure(context, FeedbackType.POWER_SAVING_MODE, null);
        } else if (DeviceInfo.isDataSaverOn(context)) {
            reportFailure(context, FeedbackType.DATA_SAVER_MODE, null);
        } else {
            reportFailure(context, FeedbackType.CONSUME_FAIL, null);
        }
        return true;
    }

    protected boolean isResourceReady() {
        return resourceReady;
    }

    protected void markResourceReady() {
        this.resourceReady = true;
    }

    protected void setFilter(DualArrayHolder filter) {
        this.filter = filter;
    }

    public int getDisplayPriority() {
        return displayPriority;
    }

    protected void setDisplayPriority(int displayPriority) {
        this.displayPriority = displayPriority;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    protected void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    /**
     * Unlike markFailed, this sets CANCELED whatever the current state is. It then adds
     * MARKETING_CANCELED feedback and deletes the project files.
     */
    private void cancelMarketing(Context context) {
        if (context == null) {
            return;
        }
        MarketingDatabase db = MarketingDatabase.getInstance(context);

        if (db == null) {
            Logger2.errorTagged(TAG, getMarketingId(), "db open fail");
            return;
        }

        db.setState(getMarketingId(), MarketingState.CANCELED);
        FeedbackManager.addFeedback(context, getMarketingId(), FeedbackType.MARKETING_CANCELED, null);
        FileUtils.deleteRecursive(PathUtils.getProjectDir(context, getMarketingId()));
        db.release();
    }

    /**
     * Passes once rightCount of the listed packages are found not installed. Example: rightCount 2
     * with [a, b, c], where a and c are missing, returns true at c. A null list passes. An empty
     * list, too few missing packages, or an exception while reading the array gives false.
     */
    private boolean checkNotInstalledFilter(Context context) {
        JSONArray notInstallArray = filter.getRightItems();
        int rightCount = filter.getRightCount();
        if (notInstallArray == null) {
            Logger2.debug(TAG, "notInstallArray is null");
            return true;
        }

        try {
            for (int i = 0; i < notInstallArray.length(); i++) {
                String packageName = notInstallArray.getString(i);

                if (!DeviceInfo.isPackageInstalled(context, packageName)) {
                    // The count goes down before the comparison, so a rightCount of 0 or 1 is met
                    // by the first missing package.
                    if (--rightCount <= 0) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, "checkFilterNotInstall exception: " + e.toString());
        }

        return false;
    }

    /**
     * Passes once leftCount of the listed packages are found installed. It mirrors the
     * not-installed check: a null list passes, and a shortfall or a read exception gives false.
     */
    private boolean checkInstalledFilter(Context context) {
        JSONArray installArray = filter.getLeftItems();
        int leftCount = filter.getLeftCount();
        if (installArray == null) {
            Logger2.debug(TAG, "installArray is null");
            return true;
        }

        try {
            for (int i = 0; i < installArray.length(); i++) {
                String packageName = installArray.getString(i);

                if (DeviceInfo.isPackageInstalled(context, packageName)) {
                    if (--leftCount <= 0) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, "checkFilterInstall exception: " + e.toString());
        }

        return false;
    }

    /**
     * Runs the installed check before the not-installed check and stops at the first one that
     * fails. Each has its own feedback type, so the failure record shows which rule blocked the
     * display.
     */
    private boolean checkFilter(Context context) {
        if (filter == null) {
            Logger2.debug(TAG, "mFilter is null");
            return true;
        }

        if (!checkInstalledFilter(context)) {
            reportFailure(context, FeedbackType.INSTALL_CHECK_FAIL, null);
            return false;
        }

        if (!checkNotInstalledFilter(context)) {
            reportFailure(context, FeedbackType.NOT_INSTALL_CHECK_FAIL, null);
            return false;
        }

        return true;
    }

    /**
     * Test messages, fully disabled caps and a database that cannot be opened all let the display
     * through. The day rule is checked before the hour rule. Example: dayCapDays 1 and dayCapCount
     * 3 with three displays counted in the last day gives FC_LIMIT_OVER.
     */
    private boolean checkFrequencyCap(Context context) {
        if (isTestMarketing()) {
            return true;
        }

        if (noFrequencyCapping()) {
            return true;
        }

        MarketingDatabase db = MarketingDatabase.getInstance(context);

        if (db == null) {
            return true;
        }

        try {
            // The argument is the length of the look-back period in millis. For example, 2 days
            // becomes 2 * TimeConstants.DAY.
            if (db.countDisplayedMarketings(this.dayCapDays * TimeConstants.DAY) >= this.dayCapCount) {
                Logger2.warnTagged(TAG, getMarketingId(), "over frequency capping rule(day)");
                reportFailure(context, FeedbackType.FC_LIMIT_OVER, null);
                return false;
            } else if (db.countDisplayedMarketings(this.hourCapHours * TimeConstants.HOUR) >= this.hourCapCount) {
                Logger2.warnTagged(TAG, getMarketingId(), "over frequency capping rule(hour)");
                reportFailure(context, FeedbackType.FC_LIMIT_OVER, null);
                return false;
            }

            return true;
        } finally {
            db.release();
        }
    }

    private boolean noFrequencyCapping() {
        return this.dayCapDays == -1 && this.dayCapCount == -1 && this.hourCapHours == -1 && this.hourCapCount == -1;
    }

    /**
     * Only the "marketing" type needs opt-in; "passive" and "test" pass. The opt-in flag is read
     * only when the integrated-account policy does not apply with a non-empty uid. An opt-out
     * records a DISAGREE failure.
     */
    private boolean checkOptIn(Context context) {
        if ("marketing".equals(getMarketingType())) {
            SmpPreferences smp = SmpPreferences.getInstance(context);
            // account based optin
            if (IdentityScope.INTEGRATED_BASED.equals(smp.getOptInPolicy()) && !TextUtils.isEmpty(smp.getUid())) {
                Logger2.infoTagged(TAG, getMarketingId(), "account based opt-in. skip checking opt in");
                return true;
            }

            boolean isOptIn = smp.isOptin();
            if (!isOptIn) {
                Logger2.warnTagged(TAG, getMarketingId(), "fail to display. currently opt out.");
                reportFailure(context, FeedbackType.DISAGREE, null);
            }
            return isOptIn;
        } else {
            return true;
        }
    }

    /**
     * Runs when the resource should be fetched. It checks opt-in and display time first, which may
     * reschedule or fail the message. It then resolves the URL and contents from resourceJson,
     * downloads the file into the project directory and unzips it there. A successful unzip
     * continues in handleResourceDownloaded. Every other outcome ends either in failure or in a
     * scheduled retry through handleDownloadFailure.
     */
    public void requestResource(Context context) {
        if (!canRequestResource(context)) {
            return;
        }

        String url = null;
        String contents = null;
        String fileName;
        String projectPath;

        try {
            Pair<String, String> resourceUrlAndContents = MarketingParser.resolveContentPair(context, this.resourceJson);
            url = resourceUrlAndContents.first;
            contents = resourceUrlAndContents.second;

            if (TextUtils.isEmpty(url)) {
                Logger2.errorTagged(TAG, getMarketingId(), "fail to request resource. contents url not found");

                reportFailure(context, FeedbackType.WRONG_META_DATA, "contents_url_not_found");
                return;
            }

            // The file name is the text after the last '/', so "a/b/res.zip" gives "res.zip". A
            // URL with no '/' is used whole, since lastIndexOf returns -1.
            fileName = url.substring(url.lastIndexOf("/") + 1);
            projectPath = PathUtils.getProjectDir(context, getMarketingId());
        } catch (JSONException | IndexOutOfBoundsException e) {
            Logger2.errorTagged(TAG, getMarketingId(), "fail to request resource. invalid contents url. " + e.toString());
            reportFailure(context, FeedbackType.WRONG_META_DATA, "contents_url_not_found");
            return;
        }

        ApiResult result = ResourceApi.downloadResource(context, url, fileName, projectPath, 60);

        if (result.isSuccess()) {
            if (FileUtils.unzip(projectPath, fileName, projectPath)) {
                handleResourceDownloaded(context, contents);
            } else {
                // An unzip failure on a file whose name does not end in "zip" is treated as bad
                // metadata. For a zip file it goes down the download-failure path with code 1007,
                // which counts toward the retry limit.
                if (!fileName.toLowerCase().endsWith("zip")) {
                    reportFailure(context, FeedbackType.WRONG_META_DATA, null);
                } else {
                    handleDownloadFailure(context, 1007);
                }
            }
        } else {
            handleDownloadFailure(context, result.getCode());
        }
    }

    /**
     * Sets INCOMP_GET_STATUS_API and resets the fail counter before parsing. This way a parse
     * error reaching markFailed finds an incomplete state and records FAILED. Only a successful
     * parse sets up the screen-on alarm and the status check, or a direct display. This database
     * instance stays open until the end, while scheduleStatusCheck may open another one.
     */
    private void handleResourceDownloaded(Context context, String contents) {
        MarketingDatabase db = MarketingDatabase.getInstance(context);

        if (db == null) {
            Logger2.errorTagged(TAG, getMarketingId(), "db open fail");
            return;
        }

        db.setState(getMarketingId(), MarketingState.INCOMP_GET_STATUS_API);
        db.setFail(getMarketingId(), 0);
        FeedbackManager.addFeedback(context, getMarketingId(), FeedbackType.DOWNLOADED, contents);

        if (parseResource(context)) {
            startScreenOnListening(context);
            scheduleStatusCheck(context);
        }
        db.release();
    }

    /**
     * Turns each loading error into its own feedback type. FileNotFoundException is checked inside
     * the IOException branch so it gets a separate token, and the last catch records any other
     * error as an internal error. Returns true only when MarketingParser.loadResources finishes.
     */
    private boolean parseResource(Context context) {
        try {
            MarketingParser.loadResources(context, this);
            return true;
        } catch (LocaleMissingException e) {
            Logger2.errorTagged(TAG, getMarketingId(), "fail to parse resource. no matched locale");
            reportFailure(context, FeedbackType.LOCALE_NOT_MATCHED, null);
        } catch (UnsupportedTypeException e) {
            Logger2.errorTagged(TAG, getMarketingId(), "fail to parse resource. not supported type");
            reportFailure(context, FeedbackType.UNSUPPORTED_TYPE, null);
        } catch (InvalidDataException e) {
            Logger2.errorTagged(TAG, getMarketingId(), "fail to parse resource. invalid data");
            reportFailure(context, FeedbackType.CONTENTS_FILE_ERROR, null);
        } catch (InternalException e) {
            Logger2.errorTagged(TAG, getMarketingId(), "fail to parse resource");
            reportFailure(context, FeedbackType.CLIENT_INTERNAL_ERROR, null);
        } catch (IOException io) {
            if (io instanceof FileNotFoundException) {
                Logger2.errorTagged(TAG, getMarketingId(), "fail to parse resource. file not found" + io.toString());
                reportFailure(context, FeedbackType.CONTENTS_FILE_ERROR, "txt_file_not_found");
            } else {
                Logger2.errorTagged(TAG, getMarketingId(), "fail to parse resource. IOException");
                reportFailure(context, FeedbackType.CLIENT_INTERNAL_ERROR, "file_io_error");
            }
        } catch (InvalidReferrerException e) {
            Logger2.errorTagged(TAG, getMarketingId(), "fail to parse resource. invalid referrer");
            reportFailure(context, FeedbackType.REFERRER_VALIDATION_FAIL, null);
        } catch (Exception e) {
            Logger2.errorTagged(TAG, getMarketingId(), "fail to parse resource." + e.toString());
            reportFailure(context, FeedbackType.CLIENT_INTERNAL_ERROR, null);
        }
        return false;
    }

    /**
     * Any 4xx code, power save, data saver, or codes 1004, 1008 and 1011 fail the message at once.
     * Any other code adds one to the stored fail count and sets a "download_res" alarm after
     * Defaults.DOWNLOAD_RETRY_INTERVAL. Starting from a count of 0, the sixth failure in a row
     * finds the count at 5 and gives up with a C1009 token.
     */
    private void handleDownloadFailure(Context context, int resultCode) {
        if (400 <= resultCode && resultCode < 500) {
            markFailed(context, getMarketingId(), FeedbackType.DOWNLOAD_FAIL, "" + resultCode);
        } else {
            if (DeviceInfo.isPowerSaveOn(context)) {
                markFailed(context, getMarketingId(), FeedbackType.POWER_SAVING_MODE, null);
            } else if (DeviceInfo.isDataSaverOn(context)) {
                markFailed(context, getMarketingId(), FeedbackType.DATA_SAVER_MODE, null);
            } else if (resultCode == 1004 || resultCode == 1008 || resultCode == 1011) {
                markFailed(context, getMarketingId(), FeedbackType.DOWNLOAD_FAIL, "C" + resultCode);
            } else {
                MarketingDatabase db = MarketingDatabase.getInstance(context);
                if (db == null) {
                    Logger2.errorTagged(TAG, getMarketingId(), "db open fail");
                    return;
                }

                try {
                    int failCount = db.getFail(getMarketingId());
                    // The token joins the last code and the active network type, for example
                    // "C1009_500_" followed by that type.
                    if (failCount >= 5) {
                        // retry fail
                        String errorDetail = ("C1009_" + resultCode) + "_" + DeviceInfo.getActiveNetworkType(context);
                        markFailed(context, getMarketingId(), FeedbackType.DOWNLOAD_FAIL, errorDetail);
                        return;
                    } else {
                        failCount = failCount + 1;
                        db.setFail(getMarketingId(), failCount);
                    }
                } finally {
                    db.release();
                }

                Bundle extras = new Bundle();
                extras.putString("marketing_sub_action", "download_res");
                MarketingEvent event = new MarketingEvent(RequestAction.BASIC, extras, getMarketingId());
                AlarmScheduler.schedule(context, event, System.currentTimeMillis() + Defaults.DOWNLOAD_RETRY_INTERVAL, 0);
            }
        }
    }

    /**
     * Subclasses may override this gate. Here it needs opt-in and a display time that is still
     * open, which may be rescheduled.
     */
    protected boolean canRequestResource(Context context) {
        if (!checkOptIn(context)) {
            return false;
        }

        return checkDisplayTime(context, false);
    }

    /**
     * Power save and data saver fail the message at once. Otherwise the counter goes up for every
     * code except 1002. A 4xx, or more than three counted failures, drops the status check: the
     * state moves to INCOMP_DISPLAY, a GET_MARKETING_STATUS_FAIL feedback is recorded, and the
     * display is still requested. Earlier failures set a "get_marketing_status" alarm after
     * getRetryDelay.
     */
    private void handleStatusFailure(Context context, int resultCode) {
        if (DeviceInfo.isPowerSaveOn(context)) {
            markFailed(context, getMarketingId(), FeedbackType.POWER_SAVING_MODE, null);
            return;
        } else if (DeviceInfo.isDataSaverOn(context)) {
            markFailed(context, getMarketingId(), FeedbackType.DATA_SAVER_MODE, null);
            return;
        }

        MarketingDatabase db = MarketingDatabase.getInstance(context);
        if (db == null) {
            Logger2.errorTagged(TAG, getMarketingId(), "db open fail");
            return;
        }

        try {
            int failCount = db.getFail(getMarketingId());

            // A 1002 result does not raise the count, so getRetryDelay may receive 0 and use the
            // first tier.
            if (resultCode != 1002) {
                failCount++;
                db.setFail(getMarketingId(), failCount);
            }

            if (400 <= resultCode && resultCode < 500) {
                db.setState(getMarketingId(), MarketingState.INCOMP_DISPLAY);
                db.setFail(getMarketingId(), 0);
                FeedbackManager.addFeedback(context, getMarketingId(), FeedbackType.GET_MARKETING_STATUS_FAIL, "" + resultCode);
                requestDisplay(context);
            } else {
                if (failCount > 3) {
                    db.setState(getMarketingId(), MarketingState.INCOMP_DISPLAY);
                    db.setFail(getMarketingId(), 0);
                    String errorDetail = ("C1009_" + resultCode) + "_" + DeviceInfo.getActiveNetworkType(context);
                    FeedbackManager.addFeedback(context, getMarketingId(), FeedbackType.GET_MARKETING_STATUS_FAIL, errorDetail);
                    requestDisplay(context);
                } else {
                    long retryTime = System.currentTimeMillis() + getRetryDelay(failCount);
                    Bundle subActionExtras = new Bundle();
                    subActionExtras.putString("marketing_sub_action", "get_marketing_status");

                    MarketingEvent event = new MarketingEvent(RequestAction.BASIC, subActionExtras, getMarketingId());
                    AlarmScheduler.schedule(context, event, retryTime, 0);
                }
            }
        } finally {
            db.release();
        }
    }

    /**
     * 1015 is the local code for an empty or unreadable reply, and it goes down the non-4xx retry
     * path. Status 200 or 300 continues, 301 fails with DISAGREE, and 400 cancels the message. The
     * reply time "sts" is accepted only when now minus sts is at most "tip" times
     * TimeConstants.SECOND and sts is before the deadline. A clock outside that tolerance records
     * USER_CHANGE_DATE_AND_TIME_ERROR and no display.
     */
    private void handleStatusResponse(Context context, String responseMessage) {
        if (responseMessage == null) {
            handleStatusFailure(context, 1015);
            return;
        }

        int marketingStatus;
        long stamp;
        int allowedMinutes;

        try {
            JSONObject json = new JSONObject(responseMessage);
            marketingStatus = json.getInt("status");
            stamp = json.getLong("sts");
            allowedMinutes = json.getInt("tip");
        } catch (JSONException e) {
            Logger2.errorTagged(TAG, getMarketingId(), "fail to get marketing status. " + e.toString());
            handleStatusFailure(context, 1015);
            return;
        }

        switch (marketingStatus) {
            case 200:
            case 300: {
                break;
            }
            case 301: {
                markFailed(context, getMarketingId(), FeedbackType.DISAGREE, null);
                return;
            }
            case 400: {
                cancelMarketing(context);
                return;
            }
            default:
                handleStatusFailure(context, 1015);
                return;
        }

        MarketingDatabase db = MarketingDatabase.getInstance(context);
        if (db == null) {
            return;
        }

        // A sts value later than now gives a negative difference, which passes the first check.
        // Only the deadline comparison limits it.
        if (System.currentTimeMillis() - stamp <= (long) allowedMinutes * TimeConstants.SECOND && stamp < getDeadline()) {
            db.setState(getMarketingId(), MarketingState.INCOMP_DISPLAY);
            db.setFail(getMarketingId(), 0);
            db.release();

            requestDisplay(context);
        } else {
            reportFailure(context, FeedbackType.USER_CHANGE_DATE_AND_TIME_ERROR, null);
            db.release();
        }
    }

    /**
     * Needs an app id. The uid is sent only when AppInfo has uid enabled, and otherwise stays
     * null. A successful reply goes to handleStatusResponse; a transport failure sends its result
     * code to handleStatusFailure.
     */
    public void requestStatus(Context context) {
        if (!canRequestStatus(context)) {
            return;
        }

        String appId = AppInfo.getInstance().getAppId(context);
        String uid = null;
        if (AppInfo.getInstance().isUidEnabled(context)) {
            SmpPreferences smp = SmpPreferences.getInstance(context);
            uid = smp.getUid();
        }

        if (TextUtils.isEmpty(appId)) {
            Logger2.errorTagged(TAG, getMarketingId(), "fail to get marketing status. appid null");
            reportFailure(context, FeedbackType.CLIENT_INTERNAL_ERROR, "appid_error");
            return;
        }

        MarketingsUidRequest request = new MarketingsUidRequest(getMarketingId(), appId, uid);
        ApiResult result = ResourceApi.request(context, request, 60);

        if (result.isSuccess()) {
            handleStatusResponse(context, result.getMessage());
        } else {
            handleStatusFailure(context, result.getCode());
        }
    }

    /**
     * Same gate as canRequestResource: opt-in, plus a display time that is not over and may be
     * rescheduled.
     */
    protected boolean canRequestStatus(Context context) {
        if (!checkOptIn(context)) {
            return false;
        }

        return checkDisplayTime(context, false);
    }

    /**
     * Sets a "display" alarm for expectedDisplayTime with is_first_display true. The field must
     * already hold the scheduled time, because it is read here as is.
     */
    protected void requestDisplay(Context context) {
        Bundle subActionExtras = new Bundle();
        subActionExtras.putString("marketing_sub_action", "display");
        subActionExtras.putBoolean("is_first_display", true);

        MarketingEvent event = new MarketingEvent(RequestAction.BASIC, subActionExtras, getMarketingId());
        AlarmScheduler.schedule(context, event, this.expectedDisplayTime, 0);
    }

    /**
     * With forceDisplay true, all canDisplay checks run first. With false, none of them run here,
     * and the method goes straight to the display manager for the group. Resources are parsed if
     * they are not ready yet, and a parse failure stops the display after recording its own
     * failure.
     */
    public void displayMarketing(Context context, boolean forceDisplay) {
        if (forceDisplay && !canDisplay(context)) {
            return;
        }

        DisplayManager displayManager = DisplayManager.forType(this.displayGroup);
        if (displayManager == null) {
            Logger2.errorTagged(TAG, getMarketingId(), "fail to display. displaymanager null");
            reportFailure(context, FeedbackType.CLIENT_INTERNAL_ERROR, null);
            return;
        }

        if (!isResourceReady() && !parseResource(context)) {
            return;
        }

        DisplayRequest request = new DisplayRequest(getMarketingId(), getListenTime(), forceDisplay);
        displayManager.show(context, toBundle(), request);
    }

    /**
     * The order is opt-in, frequency cap, display time, then filter. checkDisplayTime is forced
     * here, so a time outside the window sets a later display alarm and returns false without a
     * failure. Every other false records a failure.
     */
    protected boolean canDisplay(Context context) {
        if (!checkOptIn(context)) {
            return false;
        }

        if (!checkFrequencyCap(context)) {
            return false;
        }

        if (!checkDisplayTime(context, true)) {
            return false;
        }

        if (!checkFilter(context)) {
            return false;
        }

        return true;
    }

    /**
     * Looks up the channel stored for pushManagerId. A muted channel records DISABLE_NOTI_OPTION,
     * and a channel that was never created records PUSH_CHANNEL_NOT_CREATED; either way false is
     * returned.
     */
    boolean canShowNotification(Context context, int pushManagerId) {
        try {
            SmpPreferences smp = SmpPreferences.getInstance(context);
            String channelId = smp.getChannel(pushManagerId);
            if (DeviceInfo.isChannelMuted(context, channelId)) {
                Logger2.errorTagged(TAG, getMarketingId(), "cannot show notification : disabled notification option");
                reportFailure(context, FeedbackType.DISABLE_NOTI_OPTION, null);
                return false;
            }

            return true;
        } catch (ChannelNotCreatedException e) {
            Logger2.errorTagged(TAG, getMarketingId(), "cannot show notification : channel not created");
            reportFailure(context, FeedbackType.PUSH_CHANNEL_NOT_CREATED, null);
            return false;
        }
    }

    /**
     * When a status check is allowed, the "get_marketing_status" alarm is set statusCheckDays
     * minutes before the expected time. Otherwise the message moves straight to INCOMP_DISPLAY and
     * the display alarm is set, so test messages and disabled checks go directly to display.
     */
    protected void scheduleStatusCheck(Context context) {
        if (canScheduleStatusCheck()) {
            // set alarm
            Bundle subActionExtras = new Bundle();
            subActionExtras.putString("marketing_sub_action", "get_marketing_status");
            MarketingEvent event = new MarketingEvent(RequestAction.BASIC, subActionExtras, getMarketingId());
            AlarmScheduler.schedule(context, event, getStatusCheckTime(), 0);
        } else {
            Logger2.debug(TAG, "skip get status");
            // change to INCOMP_DISPLAY
            MarketingDatabase db = MarketingDatabase.getInstance(context);
            if (db == null) {
                Logger2.errorTagged(TAG, getMarketingId(), "db open fail");
                return;
            }

            db.setState(getMarketingId(), MarketingState.INCOMP_DISPLAY);
            db.release();
            requestDisplay(context);
        }
    }

    /**
     * Sets a SCREEN_ON alarm screenOnDays minutes before the expected display time. The alarm
     * carries the display and do-not-disturb windows and the expected time as its end. Nothing is
     * set when screenOnDays is zero or less, or when the expected time has already passed.
     */
    protected void startScreenOnListening(Context context) {
        if (this.screenOnDays <= 0) {
            return;
        }

        if (getExpectedDisplayTime() < System.currentTimeMillis()) {
            Logger2.info(TAG, "already display time. skip screen on listening");
            return;
        }

        TimeOfDay displayStart = this.getDisplayStart();
        TimeOfDay displayEnd = this.getDisplayEnd();
        TimeOfDay doNotDisturbStart = this.getDoNotDisturbStart();
        TimeOfDay doNotDisturbEnd = this.getDoNotDisturbEnd();

        Bundle subActionExtras = new Bundle();
        subActionExtras.putString("marketing_sub_action", "listening_start");
        subActionExtras.putInt("display_start_hour", displayStart.getHour());
        subActionExtras.putInt("display_start_min", displayStart.getMinute());
        subActionExtras.putInt("display_end_hour", displayEnd.getHour());
        subActionExtras.putInt("display_end_min", displayEnd.getMinute());
        subActionExtras.putInt("do_not_disturb_start_hour", doNotDisturbStart.getHour());
        subActionExtras.putInt("do_not_disturb_start_min", doNotDisturbStart.getMinute());
        subActionExtras.putInt("do_not_disturb_end_hour", doNotDisturbEnd.getHour());
        subActionExtras.putInt("do_not_disturb_end_min", doNotDisturbEnd.getMinute());
        subActionExtras.putLong("screen_on_end_time", this.getExpectedDisplayTime());

        MarketingEvent event = new MarketingEvent(RequestAction.SCREEN_ON, subActionExtras, getMarketingId());
        AlarmScheduler.schedule(context, event, this.getScreenOnCheckTime(), 0);
    }

    /**
     * Every failure path in the instance uses this, so the incomplete-state gate in markFailed
     * applies to all of them.
     */
    protected void reportFailure(Context context, FeedbackType errorType, String failToken) {
        markFailed(context, getMarketingId(), errorType, failToken);
    }

    /**
     * Example with statusCheckDays 120: a count of 1 gives 20 minutes (120/6), 2 gives 40 minutes
     * (120/3), and 3 or more gives 60 minutes (120/2, also the cap). With statusCheckDays 10, a
     * count of 1 gives about 1.7 minutes, which the floor raises to 5 minutes.
     */
    private long getRetryDelay(int failCount) {
        long delay;

        switch (failCount) {
            case 0:
            case 1:
                delay = this.statusCheckDays * TimeConstants.MINUTE / RETRY_COUNTS[0];
                if (delay < RETRY_DELAYS[0]) {
                    delay = RETRY_DELAYS[0];
                }
                break;
            case 2:
                delay = this.statusCheckDays * TimeConstants.MINUTE / RETRY_COUNTS[1];
                if (delay < RETRY_DELAYS[1]) {
                    delay = RETRY_DELAYS[1];
                }
                break;
            default:
                delay = this.statusCheckDays * TimeConstants.MINUTE / RETRY_COUNTS[2];
                if (delay < RETRY_DELAYS[2]) {
                    delay = RETRY_DELAYS[2];
                }
                break;
        }

        if (delay > MAX_RETRY_DELAY) {
            delay = MAX_RETRY_DELAY;
        }

        return delay;
    }

    /**
     * Sets the expected time to now, stores it, then reads the state. INCOMP_GET_STATUS_API goes
     * through the status request, whose time check now compares against the new moment;
     * INCOMP_DISPLAY displays with all checks forced. Other states are only logged. A storage
     * failure stops the method with DbException before any request is made.
     */
    public void forceDisplay(Context context) throws DbException {
        Logger2.infoTagged(TAG, getMarketingId(), "force display");
        updateExpectedDisplayTime(context, System.currentTimeMillis());

        MarketingDatabase db = MarketingDatabase.getInstance(context);
        if (db == null) {
            Logger2.errorTagged(TAG, getMarketingId(), "forceDisplay. db open fail");
            throw new DbException();
        }

        MarketingState state = db.getState(getMarketingId());
        db.release();

        if (MarketingState.INCOMP_GET_STATUS_API.equals(state)) {
            requestStatus(context);
        } else if (MarketingState.INCOMP_DISPLAY.equals(state)) {
            displayMarketing(context, true);
        } else {
            Logger2.warn(TAG, "forceDisplay. state not supported : " + state);
        }
    }

    /**
     * Only the identity and link flags are included; the DisplayManager receives them together
     * with the DisplayRequest.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();

        bundle.putString("mid", getMarketingId());
        bundle.putInt("displayid", getDisplayId());
        bundle.putInt("channel_type", getChannelType());
        bundle.putBoolean("p_link", isPLink());

        return bundle;
    }

    /**
     * Asks the display manager to remove the shown item by display id. If the message was
     * DISPLAYED, it is marked GONE with displayed false, so its create time is kept. markGone gets
     * its own database instance while this one is still open.
     */
    public void clearMarketing(Context context) {
        MarketingDatabase db = MarketingDatabase.getInstance(context);
        if (db == null) {
            Logger2.error(TAG, "fail to clear. db open fail");
            return;
        }

        DisplayManager manager = DisplayManager.forType(getDisplayGroup());
        if (manager != null) {
            manager.clear(context, getDisplayId());
        }

        if (MarketingState.DISPLAYED.equals(db.getState(this.marketingId))) {
            MarketingDisplay.markGone(context, this.marketingId, false);
        }

        db.release();
    }
}
