/*
 * Public entry points of the push SDK that route app lifecycle events, initialization, data
 * clearing and opt-in calls to preferences, background jobs and the server API. Initialization
 * runs in steps. initWithConfig stores the configuration and schedules an INITIALIZE job, and
 * initSdk then checks the process and push availability before registering, uploading or resetting
 * state. Opt-in state has two sources. When the app uses a guid, it is read from and written to
 * the server and then mirrored into SmpPreferences; otherwise it is kept only in SmpPreferences.
 * setOptIn and resetState are both static synchronized, so they never run at the same time.
 */
package smp;

import app.push.PushMode;
import app.push.PushExceptions;
import app.push.PushOptions;
import app.push.PushResult;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import app.network2.ApiResult;

import app.util.Broadcaster;
import app.util.DeviceInfo;
import app.util.Logger2;

import app.clientsync.ClientsUploadManager;

import java.util.List;
import java.util.Map;

import app.marketing.FeedbackManager;
import app.marketing.MarketingManager;

import job.AlarmScheduler;
import job.JobRequest;

import org.json.JSONObject;

import app.db.MarketingDatabase;
import app.device.UuidManager;
import app.smp.AppInfo;
import app.smp.SmpPreferences;
import app.prefs3.DisplayIdStore;
import app.constants.TimeConstants;
import app.network2.ResourceApi;
import app.network2.ErrorResponseFactory;
import app.optin.OptInRequest;
import app.optin.OptInRequestWithFlag;
import push.SppPushHandler;
import push.PushRouter;
import ack.ReceiverHelper;

public class SmpManager {
    private static final String logTag = "a";

    /**
     * Does not do the work inline; it queues a HANDLE_APP_UPDATE_EVENT job through AlarmScheduler.
     */
    public static void onAppUpdated(Context context) {
        Logger2.forceInfo(logTag, "app updated");
        AlarmScheduler.schedule(context, new JobRequest(JobRequest.JobType.HANDLE_APP_UPDATE_EVENT, null));
    }

    /**
     * Like onAppUpdated, this only queues a job, here HANDLE_BOOT_COMPLETED_EVENT.
     */
    public static void onBootCompleted(Context context) {
        Logger2.forceInfo(logTag, "boot completed");
        AlarmScheduler.schedule(context, new JobRequest(JobRequest.JobType.HANDLE_BOOT_COMPLETED_EVENT, null));
    }

    /**
     * Both conditions must hold: the scheduled time has been reached, and the cooling time has
     * passed since the last completed upload. For instance, with a cooling time of 60, last=950
     * and now=1000, the upload is not due even if next=900, because 1000 < 1010.
     */
    private static boolean isUploadDue(long nextUploadTime, long lastUploadTime) {
        long currentTimeMillis = System.currentTimeMillis();
        return (currentTimeMillis >= nextUploadTime) && (currentTimeMillis >= TimeConstants.UPLOAD_COOLING_TIME + lastUploadTime);
    }

    /**
     * Returns null when the request may proceed, so callers test for null and otherwise return the
     * failure as is. Checks run in order: appId (SMP_0201), then guid (SMP_0202), then the thread.
     * Only a call off the main looper passes, because the request that follows does network I/O.
     */
    private static PushResult validateRequest(String appId, String guid) {
        Bundle bundle;
        if (TextUtils.isEmpty(appId)) {
            bundle = new Bundle();
            bundle.putString("error_code", "SMP_0201");
            bundle.putString("error_message", "Appid is not set. Should request after Smp.init is called");
            return new PushResult(false, bundle);
        } else if (TextUtils.isEmpty(guid)) {
            bundle = new Bundle();
            bundle.putString("error_code", "SMP_0202");
            bundle.putString("error_message", "Guid is not set. Should request after Smp.setGuid is called");
            return new PushResult(false, bundle);
        } else if (Looper.myLooper() != Looper.getMainLooper()) {
            return null;
        } else {
            bundle = new Bundle();
            bundle.putString("error_code", "SMP_0203");
            bundle.putString("error_message", "Network on main thread error. Should request in worker thread");
            return new PushResult(false, bundle);
        }
    }

    /**
     * The cleared flag is set before the work starts and set back to false if the work fails. A
     * failed reset therefore does not leave the store marked as cleared.
     */
    public static PushResult clearData(final Context context, final int timeout) {
        Logger2.forceInfo(logTag, "clear data. timeout:" + timeout);
        DisplayIdStore.getInstance(context).setDataCleared(true);
        PushResult clearDataInternal = clearDataInternal(context, timeout);
        if (clearDataInternal.isSuccess()) {
            Logger2.forceInfo(logTag, "clear data success");
        } else {
            DisplayIdStore.getInstance(context).setDataCleared(false);
            // Extras may be null, so the code falls back to empty strings and the log lines never
            // fail.
            String string = clearDataInternal.getExtras() != null ? clearDataInternal.getExtras().getString("error_code") : "";
            String string2 = clearDataInternal.getExtras() != null ? clearDataInternal.getExtras().getString("error_message") : "";
            Logger2.forceError(logTag, "clear data fail - " + string);
            Logger2.error(logTag, "error msg - " + string2);
        }
        return clearDataInternal;
    }

    /**
     * Its validation differs from validateRequest. The thread is checked before the guid, and a
     * missing guid is an error only when the app uses a guid.
     */
    private static PushResult clearDataInternal(Context context, int timeout) {
        AppInfo appInfo = AppInfo.getInstance();
        SmpPreferences smpPreferences = SmpPreferences.getInstance(context);
        String appId = AppInfo.getInstance().getAppId(context);
        String uuid = UuidManager.getUuid();
        boolean deviceDataOnly;
        if (TextUtils.isEmpty(appId)) {
            Bundle bundle = new Bundle();
            bundle.putString("error_code", "SMP_0201");
            bundle.putString("error_message", "Appid is not set. Should request after Smp.init is called");
            return new PushResult(false, bundle);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("error_code", "SMP_0203");
            bundle2.putString("error_message", "Network on main thread error. Should request in worker thread");
            return new PushResult(false, bundle2);
        } else {
            // Stays false unless a non-guid app has no smpId yet. In that case there is no
            // server-side identity to reset, so only device data is cleared.
            deviceDataOnly = false;
            boolean usesGuid = appInfo.usesGuid(context);
            String smpId = smpPreferences.getSmpid();
            String guid = smpPreferences.getUid();
            if (usesGuid) {
                if (TextUtils.isEmpty(guid)) {
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("error_code", "SMP_0202");
                    bundle3.putString("error_message", "Guid is not set. Should request after Smp.setGuid is called");
                    return new PushResult(false, bundle3);
                }
            } else if (TextUtils.isEmpty(smpId)) {
                Logger2.forceInfo(logTag, "SmpId is not generated yet. clear device data only");
                deviceDataOnly = true;
            }
            return ClientsUploadManager.resetAppData(context, appId, smpId, guid, usesGuid, timeout, deviceDataOnly, uuid);
        }
    }

    /**
     * Reads a value through the same store that setUserValue and setUserValues write to.
     */
    public static String getStoredValue(Context context, String key) throws PushExceptions.DatabaseException {
        return ClientsUploadManager.getAppFilter(context, key);
    }

    /** The push type and token this device is registered with. */
    public static PushResult getPushInfo(Context context, int timeout) {
        // The timeout is not used here; the values come straight from local preferences without
        // any request.
        SmpPreferences smpPreferences = SmpPreferences.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("push_type", smpPreferences.getPtype());
        bundle.putString("push_token", smpPreferences.getPid());
        return new PushResult(true, bundle);
    }

    /**
     * The device check comes first, so an unsupported device gets SMP_0204 before any appId or
     * guid validation.
     */
    public static PushResult getOptInStatus(Context context, int timeout) {
        if (DeviceInfo.isOptInUnsupported(context)) {
            Logger2.forceError(logTag, "device does not support getOptIn");
            Bundle bundle = new Bundle();
            bundle.putString("error_code", "SMP_0204");
            bundle.putString("error_message", "The device does not support opt-in/out");
            return new PushResult(false, bundle);
        }
        AppInfo appInfo = AppInfo.getInstance();
        SmpPreferences smpPreferences = SmpPreferences.getInstance(context);
        // Apps that use a guid ask the server through fetchOptInStatus. Other apps report the
        // locally stored opt-in flag and time at once.
        if (appInfo.usesGuid(context)) {
            String appId = appInfo.getAppId(context);
            String guid = smpPreferences.getUid();
            PushResult validateRequest = validateRequest(appId, guid);
            if (validateRequest != null) {
                return validateRequest;
            }
            return fetchOptInStatus(context, appId, guid, timeout);
        }
        Bundle bundle2 = new Bundle();
        boolean optIn = smpPreferences.isOptin();
        bundle2.putBoolean("optin", optIn);
        bundle2.putLong("optin_time", smpPreferences.getOptinTime());
        Logger2.info(logTag, "current optin : " + optIn);
        return new PushResult(true, bundle2);
    }

    /**
     * UuidManager and AppInfo are loaded first because the later steps read appId and guid
     * settings through them. Clearing the cleared flag marks the data as live again after an
     * earlier clearData.
     */
    public static void initSdk(Context context) {
        UuidManager.init(context);
        AppInfo appInfo = AppInfo.getInstance();
        appInfo.load(context);
        DisplayIdStore.getInstance(context).setDataCleared(false);
        SmpPreferences smpPreferences = SmpPreferences.getInstance(context);
        Logger2.forceInfo(logTag, "ptype:" + smpPreferences.getPtype() + ", token:" + describeToken(smpPreferences.getPid()) + ", " + appInfo.toString());
        // In any process other than the app's main one, initialization is only logged.
        if (isMainProcess(context)) {
            SppPushHandler pushRouter = SppPushHandler.getInstance();
            pushRouter.onInitialized(context);
            // If the push service is not available, the code skips to resetState and deregister
            // below.
            if (SppPushHandler.isAvailable(context)) {
                // In restricted mode the code only broadcasts. It neither registers nor runs the
                // pending-work checks in the finally block.
                if (DeviceInfo.isRestrictedMode()) {
                    Broadcaster.notifyRestrictedMode(context);
                } else {
                    try {
                        // When ensureRegistered returns true, the method returns here. The finally
                        // block still runs, but the ack check after the try is skipped.
                        if (pushRouter.ensureRegistered(context)) {
                            return;
                        } else if (DeviceInfo.isOptInUnsupported(context)) {
                            Broadcaster.sendSmpInitSuccess(context, false);
                        } else {
                            uploadIfDue(context);
                        }
                    } finally {
                        // Pending marketing requests and feedback are handled on every init, even after an early return
                        int count = DisplayIdStore.getInstance(context).getRealtimeMidCount();
                        // A job is scheduled only when stored marketing requests outnumber the
                        // realtime ids already counted in DisplayIdStore.
                        if (MarketingManager.getRequestCount(context) > count) {
                            AlarmScheduler.schedule(context, new JobRequest(JobRequest.JobType.HANDLE_INCOMP_MARKETING_REQUESTS, null));
                        }
                        if (FeedbackManager.getFeedbackCount(context) > 0) {
                            AlarmScheduler.schedule(context.getApplicationContext(), new JobRequest(JobRequest.JobType.UPLOAD_EXTERNAL_FEEDBACK, null));
                        }
                    }
                    // Reached only when ensureRegistered returned false.
                    if (ReceiverHelper.hasAckDataToSend(context)) {
                        ReceiverHelper.scheduleAck(context);
                    }
                }
                return;
            }
            // With no push service, local data is wiped once and the device is deregistered from
            // the push handler.
            resetState(context);
            pushRouter.deregister(context);
            return;
        }
        Logger2.info(logTag, "init but not on main process. do nothing.");
    }

    /**
     * Only stores the config and queues initialization. Setting upload-canceled first stops a
     * client upload that is still running from carrying on under the old config.
     */
    public static void initWithConfig(Context context, String appId, PushMode pushMode, PushOptions pushOptions) {
        String str = logTag;
        Logger2.forceInfo(str, "init." + pushOptions.toString() + " P:" + PushMode.toName(pushMode) + " A:" + "allArea".charAt(0));
        AppInfo.getInstance().setConfig(appId, pushMode, pushOptions);
        ClientsUploadManager.setUploadCanceled(true);
        AlarmScheduler.scheduleNow(context, new JobRequest(JobRequest.JobType.INITIALIZE, null));
    }

    /**
     * Returns true only when the running-process list holds an entry with this process's pid whose
     * name equals the package name. This is the process Android creates by default. A null service
     * or an empty list counts as not the main process.
     */
    private static boolean isMainProcess(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            if (runningAppProcesses == null || runningAppProcesses.size() == 0) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                if (runningAppProcessInfo.pid == android.os.Process.myPid() && context.getPackageName().equals(runningAppProcessInfo.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The isCleared flag makes the wipe run only once until something resets that flag. Calls
     * after the first return without touching the database.
     */
    private static synchronized void resetState(Context context) {
        SmpPreferences smpPreferences = SmpPreferences.getInstance(context);
        if (!smpPreferences.isCleared()) {
            MarketingDatabase marketingDatabase = MarketingDatabase.getInstance(context);
            // A null database instance is skipped, and the preferences are still cleared and
            // marked.
            if (marketingDatabase != null) {
                marketingDatabase.clearAll();
                marketingDatabase.release();
            }
            smpPreferences.clearAll();
            smpPreferences.setCleared();
        }
    }

    // Shows only the last five characters of the token and its length
    private static String describeToken(String token) {
        // Null and empty tokens both log as "null". Tokens shorter than five characters log as
        // "invalid" because substring would go out of range.
        if (TextUtils.isEmpty(token)) {
            return "null";
        }
        int length = token.length();
        if (length < 5) {
            return "invalid";
        }
        // For example, "abcdefgh" gives "...defgh (8)".
        return "..." + token.substring(length - 5, length) + " (" + length + ")";
    }

    /**
     * A failed request is turned into a PushResult by ErrorResponseFactory. A response that is not
     * valid JSON, or lacks optin or optinsts, ends in the catch and yields SMP_0502.
     */
    private static PushResult fetchOptInStatus(Context context, String appId, String guid, int timeout) {
        ApiResult request = ResourceApi.request(context, new OptInRequest(appId, guid), timeout);
        if (!request.isSuccess()) {
            return ErrorResponseFactory.buildErrorResult(request.getCode(), request.getMessage());
        }
        Bundle bundle = new Bundle();
        try {
            JSONObject jSONObject = new JSONObject(request.getMessage());
            boolean optIn = jSONObject.getBoolean("optin");
            long optInTime = jSONObject.getLong("optinsts");
            SmpPreferences smpPreferences = SmpPreferences.getInstance(context);
            // Without a server timestamp the locally stored state is reported
            if (optInTime <= 0L) {
                optIn = smpPreferences.isOptin();
                optInTime = smpPreferences.getOptinTime();
            } else {
                // A valid server state overwrites the local copy, so later non-guid reads and logs
                // match the server.
                smpPreferences.setOptin(optIn);
                smpPreferences.setOptinTime(optInTime);
            }
            bundle.putBoolean("optin", optIn);
            bundle.putLong("optin_time", optInTime);
            Logger2.info(logTag, "current optin : " + optIn);
            return new PushResult(true, bundle);
        } catch (Exception e) {
            bundle.putString("error_code", "SMP_0502");
            bundle.putString("error_message", "Invalid server response");
            return new PushResult(false, bundle);
        }
    }

    /**
     * The optin value sent is the one stored and returned. Only the timestamp is taken from the
     * response, which makes the server's optinsts the stored opt-in time.
     */
    private static PushResult sendOptInChange(Context context, String appId, String guid, boolean isOptIn, int timeout) {
        ApiResult request = ResourceApi.request(context, new OptInRequestWithFlag(appId, guid, isOptIn), timeout);
        if (!request.isSuccess()) {
            return ErrorResponseFactory.buildErrorResult(request.getCode(), request.getMessage());
        }
        try {
            long j = new JSONObject(request.getMessage()).getLong("optinsts");
            SmpPreferences smpPreferences = SmpPreferences.getInstance(context);
            smpPreferences.setOptin(isOptIn);
            smpPreferences.setOptinTime(j);
            Bundle bundle = new Bundle();
            bundle.putBoolean("optin", isOptIn);
            bundle.putLong("optin_time", j);
            return new PushResult(true, bundle);
        } catch (Exception e) {
            Bundle bundle = new Bundle();
            bundle.putString("error_code", "SMP_0502");
            bundle.putString("error_message", "Invalid server response");
            return new PushResult(false, bundle);
        }
    }

    /**
     * Writes one key-value pair through ClientsUploadManager. Database errors reach the caller as
     * DatabaseException.
     */
    public static void setUserValue(Context context, String key, String value) throws PushExceptions.DatabaseException {
        ClientsUploadManager.setAppFilter(context, key, value);
    }

    /**
     * Stores a whole map at once through ClientsUploadManager; database errors are thrown as in
     * setUserValue.
     */
    public static void setUserValues(Context context, Map<String, String> userValueMap) throws PushExceptions.DatabaseException {
        ClientsUploadManager.setAppFilters(context, userValueMap);
    }

    public static void setGuid(Context context, String guid) {
        Logger2.forceInfo(logTag, "set guid");
        Logger2.debug(logTag, "guid : " + guid);
        // Null is treated as empty, so calling setGuid(null) after setGuid("") changes nothing.
        if (guid == null) {
            guid = "";
        }
        SmpPreferences smpPreferences = SmpPreferences.getInstance(context);
        // Preferences are written only when the guid actually changes. In guid mode, opt-in
        // belongs to a user, so a new guid resets it to opted out with time 0.
        if (!guid.equals(smpPreferences.getUid())) {
            smpPreferences.setUid(guid);
            if (AppInfo.getInstance().usesGuid(context)) {
                smpPreferences.setOptin(false);
                smpPreferences.setOptinTime(0);
            }
        }
    }

    /**
     * The optInTime argument is used only in local mode. In guid mode the time comes from the
     * server response.
     */
    public static synchronized PushResult setOptIn(Context context, boolean optIn, long optInTime, int timeout) {
        PushResult result;
        if (DeviceInfo.isOptInUnsupported(context)) {
            Logger2.forceError(logTag, "device does not support setOptIn");
            Bundle bundle = new Bundle();
            bundle.putString("error_code", "SMP_0204");
            bundle.putString("error_message", "The device does not support opt-in/out");
            PushResult pushResult = new PushResult(false, bundle);
            return pushResult;
        }
        Logger2.info(logTag, "set optin : " + optIn + ", optinTime:" + optInTime);
        if (AppInfo.getInstance().usesGuid(context)) {
            result = setOptInRemotely(context, optIn, timeout);
        } else {
            result = setOptInLocally(context, optIn, optInTime);
        }
        if (result.isSuccess()) {
            // On success the extras always hold optin_time, because both setOptInLocally and
            // sendOptInChange put it there.
            long j = result.getExtras().getLong("optin_time");
            if (optIn) {
                Logger2.forceInfo(logTag, "opt-in success. optin_time : " + j);
            } else {
                Logger2.forceInfo(logTag, "opt-out success. optin_time : " + j);
            }
        } else {
            String string = "";
            if (result.getExtras() != null) {
                string = result.getExtras().getString("error_code");
            }
            if (optIn) {
                Logger2.forceError(logTag, "opt-in fail - " + string);
            } else {
                Logger2.forceError(logTag, "opt-out fail - " + string);
            }
        }
        return result;
    }

    /**
     * Stores exactly what the caller passed and always succeeds; there is no validation of
     * optInTime.
     */
    private static PushResult setOptInLocally(Context context, boolean isOptIn, long optInTime) {
        SmpPreferences smpPreferences = SmpPreferences.getInstance(context);
        smpPreferences.setOptin(isOptIn);
        smpPreferences.setOptinTime(optInTime);
        Bundle bundle = new Bundle();
        bundle.putBoolean("optin", isOptIn);
        bundle.putLong("optin_time", optInTime);
        return new PushResult(true, bundle);
    }

    /**
     * Uses the guid stored in preferences, so setGuid must have stored a non-empty guid before
     * this call. It must also run off the main thread, or validateRequest returns an error result.
     */
    private static PushResult setOptInRemotely(Context context, boolean isOptIn, int timeout) {
        SmpPreferences smpPreferences = SmpPreferences.getInstance(context);
        String appId = AppInfo.getInstance().getAppId(context);
        String guid = smpPreferences.getUid();
        PushResult validateRequest = validateRequest(appId, guid);
        if (validateRequest != null) {
            return validateRequest;
        }
        return sendOptInChange(context, appId, guid, isOptIn, timeout);
    }

    private static void uploadIfDue(Context context) {
        long nextUploadTimeMs;
        long lastUploadTimeMs;
        SmpPreferences smpPreferences = SmpPreferences.getInstance(context);
        // When no upload is required, ClientsUploadManager handles the call and the method returns
        // early, without sending the init-success broadcast at the end.
        if (!ClientsUploadManager.isUploadRequired(context)) {
            ClientsUploadManager.uploadIfDue(context, true);
            return;
        } else {
            nextUploadTimeMs = ClientsUploadManager.getNextUploadTime(context);
            lastUploadTimeMs = smpPreferences.getLastUploadCompleteTime();
            long currentTimeMillis = System.currentTimeMillis();
            if (isUploadDue(nextUploadTimeMs, lastUploadTimeMs)) {
                ClientsUploadManager.uploadClients(context);
            } else if (currentTimeMillis < smpPreferences.getLastUploadTryTime()) {
                Logger2.warn(logTag, "device time is changed. update last upload time");
                smpPreferences.setLastUploadTryTime(currentTimeMillis);
                smpPreferences.setLastUploadCompleteTime(currentTimeMillis);
            } else {
                // The wait is the longer of the two remaining intervals. For example, with the
                // upload period ending in 30 minutes and cooling ending in 10, the log reports 30
                // minutes.
                long j = nextUploadTimeMs - currentTimeMillis;
                long j2 = (lastUploadTimeMs + TimeConstants.UPLOAD_COOLING_TIME) - currentTimeMillis;
                long max = Math.max(j, j2);
                Logger2.info(logTag, "until upload period : " + j + ", until cooling time : " + j2);
                Logger2.info(logTag, "next upload will be available after " + (max / TimeConstants.MINUTE) + " minutes");
            }
        }
        // Reached after an upload, a clock correction or a wait log, but not after the early
        // return above.
        Broadcaster.sendSmpInitSuccess(context, false);
    }
}
