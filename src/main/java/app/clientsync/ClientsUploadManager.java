/*
 * Coordinates the background upload of client data. It decides when an upload is due, queues and
 * schedules UPLOAD_CLIENTS jobs through AlarmScheduler, runs the upload itself, and resets or
 * reads the local marketing data that feeds it. Timing rests on the last upload try time in
 * SmpPreferences plus an upload period, so every path that records a try pushes the next due time
 * forward. Two static flags are shared by all callers in the process and are not persisted: one
 * marks an upload in progress and one cancels the initial-upload alarm. Each database helper takes
 * a MarketingDatabase handle and releases it when done.
 */
package app.clientsync;

import app.constants.TimeConstants;
import app.db.MarketingDatabase;
import app.debug.TestDeviceInfo;
import app.prefs3.DisplayIdStore;
import app.marketing.MarketingDisplay;
import app.marketing.MarketingManager;
import app.network2.ApiResult;
import app.network2.ErrorResponseFactory;
import app.network2.ResourceApi;
import app.push.PushExceptions;
import app.push.PushResult;
import job.AlarmScheduler;
import job.JobRequest;
import app.smp.SmpPreferences;
import app.util.DeviceInfo;
import app.util.Logger2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Map;
import java.util.Random;

@SuppressWarnings("unused")
public class ClientsUploadManager {

    private static final String TAG = "f";
    /**
     * Set only through setUploadCanceled; when true, scheduleInitialUpload returns without
     * scheduling. It is held in memory, so it starts false again in a new process.
     */
    private static boolean uploadCanceled = false;
    /**
     * True while uploadClients runs. doUpload checks it only for conditional calls, where it skips
     * a second request.
     */
    private static boolean uploading = false;

    /**
     * Queues an UPLOAD_CLIENTS job with no extras; resetAppData, uploadClients and doUpload all
     * call it.
     */
    protected static void enqueueUpload(Context context) {
        AlarmScheduler.enqueue(context, new JobRequest(JobRequest.JobType.UPLOAD_CLIENTS, null));
    }

    /**
     * Clear AppFilter Data.
     */
    public static void clearAppFilter(Context context, String key)
            throws PushExceptions.DatabaseException {

        // openDatabase throws DatabaseException when no database instance exists, so the try block
        // below is only reached with a handle to release.
        MarketingDatabase dbHandler = openDatabase(context, "clearAppFilterData");

        try {
            // A false return from deleteAppFilter is turned into a DatabaseException; the finally
            // still releases the handle.
            if (!dbHandler.deleteAppFilter(key)) {
                throw new PushExceptions.DatabaseException();
            }

        } finally {
            dbHandler.release();
        }
    }

    /**
     * When isNotSessionLogUploadable is false, the server reset must succeed first, and a failed
     * ApiResult is returned as an error result with nothing local cleared. Otherwise an upload job
     * is queued, the database and preferences are wiped, and an empty success result is returned.
     */
    public static PushResult resetAppData(
            Context context, String appId, String smpId, String pushToken,
            boolean isForced, int integrationIntervalFactor, boolean isNotSessionLogUploadable, String spsPushToken) {

        if (!isNotSessionLogUploadable) {
            ApiResult appDataResetResult = ResourceApi.request(
                    context,
                    new ClientUrlRequest(appId, smpId, pushToken, isForced, spsPushToken),
                    integrationIntervalFactor);

            if (!appDataResetResult.isSuccess()) {
                return ErrorResponseFactory.buildErrorResult(
                        appDataResetResult.getCode(), appDataResetResult.getMessage());
            }
        }

        // The upload job is queued before the local wipe and stays queued even if the database
        // turns out to be missing below.
        enqueueUpload(context);

        // reset local data
        MarketingDatabase dbHandler = MarketingDatabase.getInstance(context);

        // With no database the method returns an SMP_0401 failure before preferences are cleared,
        // so preferences survive in this case.
        if (dbHandler == null) {
            Logger2.error(TAG, "clear data fail. dbHandler is null");

            Bundle bundle = new Bundle();
            bundle.putString("error_code", "SMP_0401");
            bundle.putString("error_message", "Internal error");
            return new PushResult(false, bundle);

        } else {
            dbHandler.clearAll();
            dbHandler.release();
        }

        SmpPreferences.getInstance(context).clearAll();

        return new PushResult(true, new Bundle());
    }

    /**
     * Preferences are always cleared first; a missing database is only logged, so this case never
     * throws.
     */
    public static void deactivate(Context context) {
        SmpPreferences preferences = SmpPreferences.getInstance(context);
        preferences.clearAll();

        MarketingDatabase dbHandler = MarketingDatabase.getInstance(context);
        if (dbHandler == null) {
            Logger2.error(TAG, "deactivate. fail to delete db. dbHandler is null");

        } else {
            dbHandler.clearAll();
            dbHandler.release();
        }
    }

    public static String getAppFilter(Context context, String key)
            throws PushExceptions.DatabaseException {

        // A missing database surfaces as DatabaseException rather than as a null result; otherwise
        // the value comes straight from getAppFilterValue.
        MarketingDatabase dbHandler = openDatabase(context, "getAppFilterData");
        String result = dbHandler.getAppFilterValue(key);
        dbHandler.release();

        return result;
    }

    public static String getAppReferrer(Context context, String key)
            throws PushExceptions.DatabaseException {

        // Same pattern as getAppFilter, reading the referrer table instead.
        MarketingDatabase dbHandler = openDatabase(context, "getAppReferrerData");
        String result = dbHandler.getAppReferrerValue(key);
        dbHandler.release();

        return result;
    }

    /**
     * Example: a last try at T and an upload delay of 30 give T + 30 * MILLIS_PER_MINUTE. Any try
     * time more than one period before now makes the upload due at once.
     */
    public static long getNextUploadTime(Context context) {
        return SmpPreferences.getInstance(context).getLastUploadTryTime()
                + getUploadPeriodMillis(context);
    }

    private static long getUploadPeriodMillis(Context context) {
        // Test mode fixes the period at 60 minutes whatever the stored delay is. Otherwise the
        // delay in minutes comes from preferences, where ClientsUploader.applyConfig writes the
        // server's uploadperiod.
        long uploadPeriod = TestDeviceInfo.isTestMode() ? 60L : SmpPreferences.getInstance(context).getUploadDelay();
        return uploadPeriod * TimeConstants.MILLIS_PER_MINUTE;
    }

    public static void uploadIfEnabled(Context context) {
        // Runs only once isUploadRequired holds, and then as a conditional upload, so an upload
        // already in progress is not duplicated.
        if (isUploadRequired(context)) {
            uploadIfDue(context, true);
        }
    }

    private static boolean isUploading() {
        return uploading;
    }

    /**
     * Returns false until a first upload time above zero is stored. On SPS-capable devices it also
     * needs a generated random smpid; elsewhere the first upload time alone is enough.
     * uploadClients treats a false result as the initial upload.
     */
    public static boolean isUploadRequired(Context context) {
        SmpPreferences smpPreferences = SmpPreferences.getInstance(context);
        if (smpPreferences.getSmpFirstUploadTime() <= 0) {
            return false;
        }

        if (DeviceInfo.isSpsSupported(context)) {
            return smpPreferences.isRandomSmpidGenerated();

        } else {
            return true;
        }
    }

    private static boolean isUploadCanceled() {
        return uploadCanceled;
    }

    private static MarketingDatabase openDatabase(
            Context context, String methodName) throws PushExceptions.DatabaseException {

        MarketingDatabase dbHandler = MarketingDatabase.getInstance(context);
        if (dbHandler == null) {
            // methodName is used only in this log line; the caller gets an exception instead of a
            // null handle.
            Logger2.error(TAG, methodName + " error. db null");
            throw new PushExceptions.DatabaseException("database open failed");
        }
        return dbHandler;
    }

    public static void uploadClients(Context context) {
        // Stops early on unsupported devices and when DisplayIdStore reports cleared data; neither
        // case touches the uploading flag or the try time.
        if (DeviceInfo.isUnsupportedDevice(context)) {
            Logger2.info(TAG, "device does not upload clients data");
            return;
        }

        DisplayIdStore displayIdStore = DisplayIdStore.getInstance(context);
        if (displayIdStore.isDataCleared()) {
            Logger2.info(TAG, "Upload clients request is no more valid. This may because smp data is cleared");
            return;
        }

        // The flag is raised before the follow-up job is queued, so a conditional doUpload during
        // the send is skipped.
        setUploading(true);
        enqueueUpload(context);
        // Recording the try time here moves getNextUploadTime one full period past this run.
        SmpPreferences.getInstance(context).setLastUploadTryTime(System.currentTimeMillis());

        // A device that has not met isUploadRequired, with no first upload time yet or no random
        // smpid on an SPS device, takes the SmpIdRequest path; all others take WebIdRequest.
        boolean initialUpload = !isUploadRequired(context);
        Logger2.debug(TAG, "initial upload : " + initialUpload);

        if (initialUpload) {
            new SmpIdRequest(context).upload();

        } else {
            new WebIdRequest(context).upload();
        }

        setUploading(false);
    }

    private static void setAppFilterEntry(
            Context context, MarketingDatabase dbHandler, String key, String value)
            throws PushExceptions.DatabaseException {

        // An empty or null value deletes the key instead of storing it. clearAppFilter opens and
        // releases its own handle rather than using dbHandler.
        if (TextUtils.isEmpty(value)) {
            Logger2.info(TAG, "setAppFilterData. value is empty. change to clear appFilter : " + key);
            clearAppFilter(context, key);

        } else if (!dbHandler.setAppFilter(key, value)) {
            throw new PushExceptions.DatabaseException();
        }
    }

    public static void setAppFilter(Context context, String key, String value)
            throws PushExceptions.DatabaseException {

        MarketingDatabase dbHandler = openDatabase(context, "setAppFilterData");

        try {
            setAppFilterEntry(context, dbHandler, key, value);

        } finally {
            dbHandler.release();
        }
    }

    /**
     * Entries are written in map iteration order through one handle. The first failure throws and
     * leaves the entries already written in place. An empty map writes nothing but still releases
     * the handle.
     */
    public static void setAppFilters(Context context, Map<String, String> map)
            throws PushExceptions.DatabaseException {

        MarketingDatabase dbHandler = openDatabase(context, "setAppFilterData");

        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                setAppFilterEntry(context, dbHandler, entry.getKey(), entry.getValue());
            }

        } finally {
            dbHandler.release();
        }
    }

    private static void setUploading(boolean uploading) {
        ClientsUploadManager.uploading = uploading;
    }

    public static void setUploadCanceled(boolean canceled) {
        uploadCanceled = canceled;
    }

    /**
     * when is an absolute currentTimeMillis value, as produced by getNextUploadTime or by now plus
     * a delay.
     */
    protected static void scheduleUploadAt(Context context, long when) {
        AlarmScheduler.scheduleAt(context, new JobRequest(JobRequest.JobType.UPLOAD_CLIENTS, null), when, 1);
    }

    public static void scheduleInitialUpload(Context context) {
        // Once the cancel flag is set, neither the alarm time nor the alarm itself is written.
        if (isUploadCanceled()) {
            Logger2.debug(TAG, "uploadAlarmForInit is already canceled");
            return;
        }

        // Records when this alarm was set, then schedules the upload INIT_UPLOAD_DELAY after now.
        SmpPreferences.getInstance(context).setLastSetUploadAlarmForInitTime(System.currentTimeMillis());
        AlarmScheduler.scheduleAt(
                context,
                new JobRequest(JobRequest.JobType.UPLOAD_CLIENTS, null),
                System.currentTimeMillis() + TimeConstants.INIT_UPLOAD_DELAY,
                1);
    }

    /**
     * Force activation mode blocks all uploads here. When the due time has passed, doUpload runs
     * now; otherwise an alarm is set for the due time, so repeated calls before then only
     * reschedule.
     */
    public static void uploadIfDue(Context context, boolean isConditional) {
        if (DeviceInfo.isForceActivationMode()) {

            Logger2.info(TAG, "do not proceed upload clients request." +
                    " spp force activation mode");
            return;
        }

        long uploadTime = getNextUploadTime(context);

        if (System.currentTimeMillis() >= uploadTime) {
            doUpload(context, isConditional);

        } else {
            scheduleUploadAt(context, uploadTime);
        }
    }

    public static void scheduleFeedbackUpload(Context context, String mid) {
        // Resets the upload fail count first. If an upload is already due, the upload is spread
        // over a random delay in minutes instead of running at once; if it is not yet due, the
        // normal due time is kept.
        SmpPreferences.getInstance(context).setUploadFailCount(0);
        long uploadTime = getNextUploadTime(context);

        if (System.currentTimeMillis() >= uploadTime) {
            int delay;
            int min = 1;
            int max = 10;

            try {
                MarketingDisplay marketing = MarketingManager.getMarketing(context, mid);
                // The marketing's display priority and display order serve as the lower and upper
                // bounds in minutes. If the lookup throws, the defaults of 1 and 10 stay.
                min = marketing.getDisplayPriority();
                max = marketing.getDisplayOrder();
            } catch (Exception e) {
                Logger2.error(TAG, e.toString());
            }

            Random random = new Random();
            // When max is below min, the draw collapses to min so the bound stays positive.
            delay = random.nextInt(Math.max(max - min, 0) + 1) + min;
            Logger2.info(TAG, "Feedback dispersion - min: " + delay);

            uploadTime = System.currentTimeMillis() + delay * TimeConstants.MILLIS_PER_MINUTE;
            scheduleUploadAt(context, uploadTime);

        } else {
            scheduleUploadAt(context, uploadTime);
        }
    }

    /**
     * Skips in force activation mode, and skips conditional calls while uploadClients is running.
     * Otherwise it both queues and schedules an immediate UPLOAD_CLIENTS job and records the try
     * time, which pushes the next due time one period ahead.
     */
    public static void doUpload(Context context, boolean isConditional) {
        if (DeviceInfo.isForceActivationMode()) {

            Logger2.info(TAG, "do not proceed upload clients request." +
                    " spp force activation mode");
            return;
        }

        if (isConditional && isUploading()) {
            Logger2.info(TAG,"do not proceed upload clients request." +
                    " isClientsUploading : true");
            return;
        }

        enqueueUpload(context);
        AlarmScheduler.scheduleNow(context, new JobRequest(JobRequest.JobType.UPLOAD_CLIENTS, null));
        SmpPreferences.getInstance(context).setLastUploadTryTime(System.currentTimeMillis());
    }
}
