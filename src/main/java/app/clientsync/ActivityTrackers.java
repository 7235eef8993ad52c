/*
 * Tracks how long the app and each of its activities stay started, using the lifecycle callbacks
 * passed in, and hands the timings to SAVE_APP_USAGE jobs instead of storing them inside the
 * callbacks. One shared instance counts started activities. The step from 0 to 1 opens an app
 * session. The step back to 0 closes it and, if the device is registered for push, schedules the
 * job. Per-activity start times are kept in two maps keyed by the activity's hashCode: wall-clock
 * time for the reported start, and elapsed realtime for the duration. storeSessionBundle reads the
 * same bundle keys and writes them to MarketingDatabase, while the other static helpers prune or
 * wipe what is stored.
 */
package app.clientsync;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.db.MarketingDatabase;
import app.smp.SmpPreferences;
import app.util.DeviceInfo;
import app.util.Logger2;
import job.AlarmScheduler;
import job.JobRequest;
import push.SppPushHandler;

/**
 * Listen to Activity lifecycle events and defer data uploading to future jobs.
 */
public class ActivityTrackers {

    private static final String TAG = "j";
    private static ActivityTrackers instance;
    /**
     * Wall-clock start time of each started activity, keyed by Activity.hashCode(). It is filled
     * only while session tracking is on and is emptied when the app goes to the background.
     */
    private final SparseArray<Long> activityStartTimes = new SparseArray<Long>();  // activity, start time
    /**
     * Elapsed-realtime start under the same key. Durations are taken from this clock, so a
     * wall-clock change during a session does not skew them.
     */
    private final SparseArray<Long> activityStartElapsed = new SparseArray<Long>();
    /**
     * Number of started activities, changed only through the synchronized helpers. Starts and
     * stops during a configuration change are not counted, so a rotation never looks like leaving
     * and re-entering the app.
     */
    private int activeCount = 0;
    /**
     * Set only in onActivityStopped from the stopping activity. While it is true,
     * onActivityStarted ignores every start.
     */
    private boolean changingConfigurations;
    private long sessionStartTime;
    private long sessionStartElapsed;
    /**
     * Per-activity records of the current app session. They are flushed to a job every 25 entries
     * and when the app goes to the background.
     */
    private JSONArray sessions = new JSONArray();
    /**
     * Hash of the first activity stopped for a configuration change. Its recreated instance has a
     * different hashCode, so lookups on stop fall back to this key. Zero means none is saved.
     */
    private int activityHash;
    /**
     * False on unsupported devices, which turns every lifecycle callback into a no-op.
     */
    private boolean enabled;
    /**
     * Snapshot of SmpPreferences.isTracking() taken when a session opens, so a preference change
     * only takes effect from the next session.
     */
    private boolean sessionTrackingEnabled;

    private ActivityTrackers(Context ctx) {
        enabled = !DeviceInfo.isUnsupportedDevice(ctx);
    }

    /**
     * Removes every stored app start and session.
     */
    protected static void clearStoredSessions(Context ctx) {
        MarketingDatabase db = MarketingDatabase.getInstance(ctx);
        if (db != null) {
            db.deleteStarts();
            db.deleteSessions();
            db.release();
        }
    }

    private synchronized void decrementActiveCount() {
        activeCount--;
    }

    public static synchronized ActivityTrackers getInstance(Context ctx) {
        if (instance == null) {
            instance = new ActivityTrackers(ctx);
        }
        return instance;
    }

    /**
     * Each call bumps the failure counters on stored starts and sessions, then deletes entries by
     * a maximum failure count of 3.
     */
    protected static void clearPendingData(Context ctx) {
        MarketingDatabase db = MarketingDatabase.getInstance(ctx);
        if (db != null) {
            db.incrementStartFail();
            db.deleteStartsByMaxFail(3);
            db.incrementSessionFail();
            db.deleteSessionsByMaxFail(3);
            db.release();
        }
    }

    private synchronized void incrementActiveCount() {
        activeCount++;
    }

    /**
     * Reads the bundle keys written in onActivityStopped. An app start row {dts, dur} is added
     * only when both values are positive. The sessions JSON string is stored with its count, which
     * defaults to 25 if the key is missing. Each insert is followed by a trim.
     */
    public static void storeSessionBundle(Context ctx, Bundle bundle) {
        long appStart = bundle.getLong("app_start", 0);
        long duration = bundle.getLong("app_duration", 0);
        String sessions = bundle.getString("sessions");
        MarketingDatabase db = MarketingDatabase.getInstance(ctx);
        if (db == null) {
            return;
        }
        if (appStart > 0 && duration > 0) {
            try {
                JSONObject json = new JSONObject();
                json.put("dts", appStart);
                json.put("dur", duration);
                db.addAppStart(json);
            } catch (JSONException e) {
                Logger2.error(TAG, e.toString());
            }
            db.trimAppStarts();
        }
        if (!TextUtils.isEmpty(sessions)) {
            int count = bundle.getInt("session_count", 25);
            db.addSession(sessions, count);
            db.trimSessions();
        }
        db.release();
    }

    // When app goes to foreground, upload client info if it hasn't been uploaded for a long time.
    private void uploadClientsIfDue(Context ctx) {
        // Runs on every foreground transition. It uploads only when the stored next-upload time
        // has passed and the device is registered for push.
        if (System.currentTimeMillis() >= ClientsUploadManager.getNextUploadTime(ctx)
                && SppPushHandler.isRegistered(ctx)) {
            Logger2.info(TAG, "upload clients when app starts");
            ClientsUploadManager.doUpload(ctx, true);
        }
    }

    public void onActivityCreated(Activity activity) {
        if (!enabled) {
            return;
        }
        // When no activity is currently started, this marks uploads as canceled and enqueues a
        // client upload on the application context.
        if (getActiveCount() == 0) {
            ClientsUploadManager.setUploadCanceled(true);
            ClientsUploadManager.enqueueUpload(activity.getApplicationContext());
        }
    }

    public void onActivityStarted(Activity activity) {
        if (!enabled) {
            return;
        }
        // Both clocks are read before the configuration check, so they stay as close as possible
        // to the moment of the callback.
        long nowSystemTime = System.currentTimeMillis();
        // get elapsed real time immediately BEFORE it's obsolete!!
        long elapsedRealtime = SystemClock.elapsedRealtime();

        // A start that follows a configuration-change stop is not counted, which matches that stop
        // also skipping its decrement.
        if (changingConfigurations) {
            return;
        }

        incrementActiveCount();

        // The first started activity opens a new app session. Both session clocks, the record list
        // and the tracking snapshot are reset, the upload failure count is zeroed, and a client
        // upload is attempted.
        if (getActiveCount() == 1) {
            // app goes to foreground
            Context ctx = activity.getApplicationContext();
            SmpPreferences prefs = SmpPreferences.getInstance(ctx);
            sessionStartTime = nowSystemTime;
            sessionStartElapsed = elapsedRealtime;
            sessions = new JSONArray();
            sessionTrackingEnabled = prefs.isTracking();
            prefs.setUploadFailCount(0);
            uploadClientsIfDue(ctx);
        }
        // Start times are recorded only while tracking is on; without them, onActivityStopped
        // writes no record for this activity.
        if (sessionTrackingEnabled) {
            activityStartTimes.put(activity.hashCode(), nowSystemTime);
            activityStartElapsed.put(activity.hashCode(), elapsedRealtime);
        }
    }

    public void onActivityStopped(Activity activity) {
        if (!enabled) {
            return;
        }
        long elapsedRealTime = SystemClock.elapsedRealtime();
        Context ctx = activity.getApplicationContext();

        // The flag keeps this value until the next stop. A configuration-change stop returns
        // before touching counts or records, and only the first such activity's hash is kept.
        changingConfigurations = activity.isChangingConfigurations();
        if (changingConfigurations) {
            if (activityHash == 0) {
                activityHash = activity.hashCode();
            }
            return;
        }

        if (sessionTrackingEnabled) {
            try {
                int code = activity.hashCode();
                // Falls back to the hash saved during a configuration change, because the
                // recreated activity never recorded its own start.
                Long start = activityStartTimes.get(code) != null ? activityStartTimes.get(code)
                        : activityStartTimes.get(activityHash);
                Long elapsedStart = activityStartElapsed.get(code) != null ? activityStartElapsed.get(code)
                        : activityStartElapsed.get(activityHash);
                // Example: an activity started at elapsed 1000 and stopped at 4500 gives {dts: its
                // wall-clock start, dur: 3500, id: its simple class name}.
                if (elapsedStart != null && start != null && start > 0) {
                    JSONObject sessionStruct = new JSONObject();
                    sessionStruct.put("dts", start);
                    sessionStruct.put("dur", elapsedRealTime - elapsedStart);
                    sessionStruct.put("id", activity.getClass().getSimpleName());

                    sessions.put(sessionStruct);

                    // At 25 records the list is sent early as its own job carrying only sessions
                    // and their count, then restarted. The background job therefore carries at
                    // most the remainder.
                    if (sessions.length() >= 25) {
                        Bundle bundle = new Bundle();
                        bundle.putString("sessions", sessions.toString());
                        bundle.putInt("session_count", sessions.length());
                        JobRequest request = new JobRequest(JobRequest.JobType.SAVE_APP_USAGE, bundle);
                        AlarmScheduler.schedule(ctx, request);
                        sessions = new JSONArray();
                    }
                }
                activityStartTimes.remove(code);
                activityStartElapsed.remove(code);
            } catch (Exception e) {
                Logger2.error(TAG, "error while handling session. " + e.toString());
            }
            // activityHash is cleared here only while tracking is on.
            activityHash = 0;
        }

        // always tracking activeCount
        decrementActiveCount();

        // other activities are still started
        if (getActiveCount() > 0) {
            return;
        }

        // last activity stopped - app goes to background
        if (SppPushHandler.isRegistered(ctx)) {
            // The background job carries app_start and app_duration plus any unflushed sessions.
            // storeSessionBundle keeps the start row only when both values are positive.
            Bundle bundle = new Bundle();
            bundle.putLong("app_start", sessionStartTime);
            bundle.putLong("app_duration", elapsedRealTime - sessionStartElapsed);
            if (sessionTrackingEnabled && sessions.length() > 0) {
                bundle.putString("sessions", sessions.toString());
                bundle.putInt("session_count", sessions.length());
            }
            JobRequest request = new JobRequest(JobRequest.JobType.SAVE_APP_USAGE, bundle);
            AlarmScheduler.schedule(ctx, request);
        }
        // Session state is reset whether or not a job was scheduled.
        sessions = new JSONArray();
        activityStartTimes.clear();
        activityStartElapsed.clear();
        sessionStartTime = 0;
        sessionStartElapsed = 0;
    }

    public synchronized int getActiveCount() {
        return activeCount;
    }
}
