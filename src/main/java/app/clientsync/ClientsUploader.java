/*
 * Builds, filters and sends one client-data upload and leaves the reply to subclasses. upload runs
 * the steps in order: the subclass's shouldSend gate, then buildRequest, which gathers device
 * details, app filters, referrer keys, app starts, sessions, feedback and test data into an
 * UploadRequest. Next, shouldUpload decides whether anything is worth sending, SPS-capable devices
 * get an app-filter refresh, and ResourceApi.request sends. A successful reply goes to onResponse
 * and a failed one to onError. onSuccess stores snapshots for the next comparison, and applyConfig
 * writes server settings into SmpPreferences.
 */
package app.clientsync;

import app.common.CommonUtils;
import app.constants.TimeConstants;
import app.db.MarketingDatabase;
import app.debug.TestDeviceInfo;
import app.exception.ChannelNotCreatedException;
import app.errors.RequestError;
import app.marketing.FeedbackManager;
import app.network2.ApiResult;
import app.network2.ResourceApi;
import app.push.IdentityScope;
import app.smp.AppInfo;
import app.smp.SmpPreferences;
import app.util.Broadcaster;
import app.util.DeviceInfo;
import app.util.JsonUtils;
import app.util.Logger2;

import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class ClientsUploader {

    static final String TAG = "e";
    private final Context context;
    private final SmpPreferences preferences;
    /**
     * Filled from AppInfo.getAppId and passed to UploadRequest.Builder as its appId.
     */
    private final String baseUrl;
    /**
     * Starts as the stored smpid and becomes the smpId in the request path. setServerKey lets a
     * subclass replace it before upload.
     */
    private String serverKey;

    protected ClientsUploader(Context context) {
        this.context = context;
        preferences = SmpPreferences.getInstance(context);

        AppInfo appInfo = AppInfo.getInstance();
        baseUrl = appInfo.getAppId(context);
        serverKey = preferences.getSmpid();
    }

    /**
     * On SPS-capable devices, a map that fails isValidMap aborts the request with SMP_0401. On
     * other devices the map is converted as it is, even when empty.
     */
    private JSONObject buildAppFilter(MarketingDatabase database) throws JSONException, RequestError {
        Map<String, String> appFilterMap = database.getAppFilters();
        if (DeviceInfo.isSpsSupported(getContext()) && !CommonUtils.isValidMap(appFilterMap)) {
            Logger2.forceError(TAG, "buildAppFilter error. deviceid null");
            throw new RequestError("SMP_0401", "Internal error");
        }

        JSONObject jsonObject = JsonUtils.toJsonObject(appFilterMap);
        return jsonObject;
    }

    /**
     * Fields are filled in order, and the first missing requirement throws RequestError. An empty
     * push type or push token gives SMP_0401, and having neither a device nor a SIM country code
     * gives SMP_0103. Optional device values pass through nullToEmpty, so the JSON holds empty
     * strings rather than nulls.
     */
    private JSONObject buildBasicData() throws RequestError, JSONException {
        Context context = getContext();

        app.clientsync.DeviceInfo deviceInfo = new app.clientsync.DeviceInfo();
        deviceInfo.setInitialStatus(getPreferences().getSmpFirstUploadTime());
        deviceInfo.setLocale(DeviceInfo.getLocale());
        deviceInfo.setOsName(DeviceInfo.getOsName());
        deviceInfo.setOsVersion(DeviceInfo.getSdkInt());

        String ptype = getPreferences().getPtype();
        if (TextUtils.isEmpty(ptype)) {
            Logger2.forceError(TAG, "buildBasicData error. push type null");
            throw new RequestError("SMP_0401", "Internal error");
        }

        deviceInfo.setProductType(ptype);

        String pid = getPreferences().getPid();
        if (TextUtils.isEmpty(pid)) {
            Logger2.forceError(TAG, "buildBasicData error. push token null");
            throw new RequestError("SMP_0401", "Internal error");
        }

        deviceInfo.setProcessId(pid);

        String deviceCountryCode = nullToEmpty(DeviceInfo.getCountryIsoCode());
        String simCountryCode = nullToEmpty(DeviceInfo.getSimMcc(context));

        // One of the two codes is enough. For example, an empty device code with a SIM code
        // present passes and stores an empty string for the device.
        if (TextUtils.isEmpty(deviceCountryCode) && TextUtils.isEmpty(simCountryCode)) {
            Logger2.forceInfo(TAG, "buildBasicData error. country code and sim mcc null");
            throw new RequestError("SMP_0103", "Fail to init. device and sim country code are empty");
        }

        deviceInfo.setDeviceCountryCode(deviceCountryCode);
        deviceInfo.setMobileCountryCode(simCountryCode);
        deviceInfo.setNetworkCountryCode(nullToEmpty(DeviceInfo.getMccCode(context)));
        deviceInfo.setMobileNetworkCode(nullToEmpty(DeviceInfo.getSimMnc(context)));
        deviceInfo.setNetworkMnc(nullToEmpty(DeviceInfo.getMncCode(context)));

        StringBuilder modelBuilder = new StringBuilder();
        modelBuilder.append(DeviceInfo.getModel());
        // Non-ship builds report the model with an "_eng" suffix, so ship and non-ship builds of
        // the same device upload different model strings.
        if (!DeviceInfo.isProductShip()) {
            modelBuilder.append("_eng");
        }

        deviceInfo.setModel(modelBuilder.toString());
        deviceInfo.setSalesCode(DeviceInfo.getCscCode());
        deviceInfo.setSdkVersion(DeviceInfo.getSdkVersion(context));
        deviceInfo.setAppVersion(DeviceInfo.getAppVersionName(context));
        deviceInfo.setTargetSdkLevel(DeviceInfo.getTargetSdkVersion(context));
        deviceInfo.setChannel(buildConsent());

        // The SPS policy is included only on SPS-capable devices.
        if (DeviceInfo.isSpsSupported(context)) {
            deviceInfo.setSpsPolicy(CommonUtils.getSpsPolicy(context));
        }

        deviceInfo.setConfVersion(getPreferences().getConfVersion());
        deviceInfo.setUid(getPreferences().getUid());
        deviceInfo.setIntegratedOptin(IdentityScope.INTEGRATED_BASED.equals(getPreferences().getOptInPolicy()));
        deviceInfo.setOptedIn(getPreferences().isOptin());
        deviceInfo.setOptinTime(getPreferences().getOptinTime());

        deviceInfo.setDataSaver(DeviceInfo.isDataSaverOn(context));
        deviceInfo.setPowerSaver(DeviceInfo.isPowerSaveOn(context));
        deviceInfo.setTimezone(TimeZone.getDefault().getID());

        deviceInfo.setBackgroundRestricted(DeviceInfo.isBackgroundRestricted(context));
        deviceInfo.setStandbyBucket(DeviceInfo.getAppStandbyBucket(context));

        deviceInfo.setSmallestScreenWidth(DeviceInfo.getSmallestScreenWidthDp(context));
        deviceInfo.setFoldable(DeviceInfo.isFoldDevice());

        return deviceInfo.toJson();
    }

    /**
     * Produces one object per message id that holds its feedback array. An empty map yields an
     * empty array, which buildJsonBody checks with isEmptyJsonArray before adding.
     */
    private JSONArray buildFeedback(MarketingDatabase database) throws JSONException {
        JSONArray feedbacks = new JSONArray();
        JSONObject feedbackEach;

        Map<String, JSONArray> feedbackMap = database.getFeedbackMap();

        if (feedbackMap.size() > 0) {
            Iterator iterator = feedbackMap.entrySet().iterator();
            Map.Entry entry;
            while (iterator.hasNext()) {
                entry = (Map.Entry) iterator.next();

                feedbackEach = new JSONObject();

                feedbackEach.put("mid", entry.getKey());
                feedbackEach.put("feedback", entry.getValue());

                feedbacks.put(feedbackEach);
            }
        }

        return feedbacks;
    }

    /**
     * Every failure path reports through onFailure and returns null, which upload treats as a
     * stop. The Builder constructor itself throws RequestError when the context, app id, smp id or
     * basic data is missing, and that error is reported with its own code.
     */
    private UploadRequest buildRequest() {
        MarketingDatabase database = MarketingDatabase.getInstance(getContext());
        if (database == null) {
            Logger2.forceError(TAG, "build request fail. dbHandler null");
            onFailure("SMP_0401", "Internal error");
            return null;
        }

        try {
            UploadRequest.Builder builder = new UploadRequest.Builder(
                    getContext(), getBaseUrl(), getServerKey(), buildBasicData());

            UploadRequest request = builder
                    .setAppFilter(buildAppFilter(database))
                    .setAppReferrer(database.getAppReferrerKeys())
                    .setAppStart(database.getAppStarts())
                    .setSession(database.getSessionArray())
                    .setMarketing(buildFeedback(database))
                    .setTestData(buildDeviceName())
                    .build();

            // The tracking flag becomes the request's forced flag, which
            // UploadRequest.shouldCompressBody returns.
            request.setForced(getPreferences().isTracking());

            return request;


        } catch (JSONException e) {
            Logger2.forceError(TAG, "build request fail. JSONError : " + e.toString());
            onFailure("SMP_0401", "Internal error");

        } catch (RequestError e) {
            Logger2.forceError(TAG, "build request fail. " + e.getCode());
            onFailure(e.getCode(), e.getErrorMessage());

        } finally {
            // Runs on every path past the null check, including the successful return, so the
            // handle is released before the request is sent.
            database.release();
        }

        return null;
    }

    /**
     * TestDeviceInfo is initialised on each call. With no device name the result is null, which
     * makes hasTestDevice false and keeps the test block out of the body.
     */
    private JSONObject buildDeviceName() throws JSONException {
        TestDeviceInfo.init(getContext());
        if (!TextUtils.isEmpty(TestDeviceInfo.getDeviceName())) {
            JSONObject obj = new JSONObject();
            obj.put("devicename", TestDeviceInfo.getDeviceName());
            return obj;
        }

        return null;
    }

    private void invalidateBaseUrl(int errorCode) {
        // Only codes from 400 to 499 clear the stored base URL preference; 404 clears it, while
        // 500 or 1002 leave it.
        if (errorCode >= 400 && errorCode < 500) {
            Logger2.warn(TAG, "invalid base url - server client error");
            getPreferences().setBaseUrl(null);
        }
    }

    /**
     * Deletes the feedback entries that were part of this request and clears pending errors; a
     * null request does nothing.
     */
    private void saveResponseData(UploadRequest requestData) {
        if (requestData != null) {
            FeedbackManager.deleteFeedbacks(getContext(), requestData.getMarketing());
            ErrorNotifier.clearErrors(getContext());
        }
    }

    private String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Channel type 1 is reported as notice consent and type 2 as marketing consent.
     */
    private JSONObject buildConsent() throws JSONException {
        boolean notice;
        boolean marketing;

        notice = isChannelEnabled(getContext(), 1);
        marketing = isChannelEnabled(getContext(), 2);

        JSONObject consent = new JSONObject();

        consent.put("notice", notice);
        consent.put("marketing", marketing);
        return consent;
    }

    /**
     * A missing debug block, or missing keys inside it, switches both debug flags off, so every
     * applied config resets them.
     */
    private void applyDebugSettings(JSONObject debug) {

        final boolean enableDebugAlarm;
        final boolean enableDebugJob;

        if (debug != null) {
            enableDebugAlarm = debug.optBoolean("alarm", false);
            enableDebugJob = debug.optBoolean("job", false);

        } else {
            enableDebugAlarm = false;
            enableDebugJob = false;
        }

        getPreferences().setDebugAlarm(enableDebugAlarm);
        getPreferences().setDebugJob(enableDebugJob);
    }

    /**
     * A channel that has not been created counts as enabled; otherwise enabled means not muted.
     */
    private boolean isChannelEnabled(Context context, int chanelType) {
        String channel = getPreferences().getChannel(chanelType);
        boolean muted;
        try {
            muted = DeviceInfo.isChannelMuted(context, channel);
        } catch (ChannelNotCreatedException e) {
            return true;
        }
        return !muted;
    }

    /**
     * Sends when any of three conditions holds, checked in order: the request differs from the
     * stored snapshot, the active period since the last completed upload has passed, or a test
     * device name is set. Example: a last completion at T with activeperiod 1440 allows an upload
     * once now passes T + 1440 * MILLIS_PER_MINUTE, even with unchanged data.
     */
    private boolean shouldUpload(UploadRequest request) {

        if (request.hasDataChanged()) {
            Logger2.info(TAG, "UPLOAD_CLIENTS available : data changed");
            return true;
        }

        long lastSuccessfulTime = getPreferences().getLastUploadCompleteTime();
        long activePeriod = getPreferences().getActivePeriod();
        long unit = TimeConstants.MILLIS_PER_MINUTE;
        long timeNow = System.currentTimeMillis();
        long activateTime = lastSuccessfulTime + activePeriod * unit;

        if (timeNow > activateTime) {
            Logger2.info(TAG, "UPLOAD_CLIENTS available : active period");
            return true;
        }

        if (request.hasTestDevice()) {
            Logger2.info(TAG, "UPLOAD_CLIENTS available : test device");
            return true;
        }

        // Time left until the active period ends, logged in whole minutes by integer division.
        long nextUploadTime = activateTime - System.currentTimeMillis();
        Logger2.info(TAG, "data not changed. next active period will be after "
                + nextUploadTime / unit + " minutes");

        return false;
    }

    /**
     * Runs only on SPS-capable devices, after shouldUpload, and rebuilds the app filter from the
     * database into the request, replacing the one from buildRequest. It needs checkSpsStatus to
     * return exactly 1. Every failure calls onFailure and returns false, so upload stops without
     * sending.
     */
    private boolean updateAppFilters(UploadRequest request) {

        int spsStatus = CommonUtils.checkSpsStatus(getContext());
        if (spsStatus != 1) {
            Logger2.forceError(TAG, "notifyInitAndUpdateAppFilterForSps. notify fail");
            onFailure("SMP_0401", "Internal error");
            return false;
        }

        MarketingDatabase database = MarketingDatabase.getInstance(getContext());
        if (database == null) {
            Logger2.forceError(TAG, "notifyInitAndUpdateAppFilterForSps fail. db null");
            onFailure("SMP_0401", "Internal error");
            return false;
        }

        //Build app filter
        try {
            request.setAppFilter(buildAppFilter(database));

        } catch (JSONException e) {
            Logger2.forceError(TAG, "notifyInitAndUpdateAppFilterForSps JSON error. " + e.toString());
            onFailure("SMP_0401", "Internal error");
            return false;

        } catch (RequestError e) {
            Logger2.forceError(TAG, "notifyInitAndUpdateAppFilterForSps fail. update app filters error");
            onFailure(e.getCode(), e.getErrorMessage());
            return false;

        } finally {
            database.release();
        }

        return true;
    }

    /**
     * Stores the basic data, app filter and referrer keys as strings that
     * UploadRequest.hasDataChanged compares against next time. A null part leaves its previous
     * snapshot untouched.
     */
    private void saveRequestData(UploadRequest request) {

        if (request.getBasicData() != null) {
            getPreferences().setPrevBasic(request.getBasicData().toString());
        }

        if (request.getAppFilter() != null) {
            getPreferences().setPrevAppfilters(request.getAppFilter().toString());
        }

        if (request.getAppReferrer() != null) {
            getPreferences().setPrevAppReferrerKeys(request.getAppReferrer().toString());
        }
    }

    /**
     * Not called within this class. It resets the fail count and stamps the completion time that
     * shouldUpload measures the active period from. It then deletes the sent feedback and saves
     * the snapshots.
     */
    protected void onSuccess(UploadRequest request) {
        getPreferences().setUploadFailCount(0);
        getPreferences().setLastUploadCompleteTime(System.currentTimeMillis());

        saveResponseData(request);
        saveRequestData(request);
    }

    protected void onFailure(String errorCode, String errorMessage) {
        // The code and message are not used here; only the error notification is raised.
        ErrorNotifier.notifyError(getContext());

    }

    protected void onError(int responseErrorCode, String errorMessage) {
        // Code 1002 skips the error notification. The base URL check still runs but does nothing
        // for 1002.
        if (responseErrorCode != 1002) {
            ErrorNotifier.notifyError(getContext());
        }

        invalidateBaseUrl(responseErrorCode);
    }

    protected abstract void onResponse(UploadRequest request, String resultMessage);

    protected abstract boolean shouldSend();

    protected String getBaseUrl() {
        return baseUrl;
    }

    protected Context getContext() {
        return context;
    }

    protected SmpPreferences getPreferences() {
        return preferences;
    }

    protected String getServerKey() {
        return serverKey;
    }

    /**
     * Each key in the config object is optional and is written only when present. contentsType is
     * the exception: optString stores it as an empty string when absent. debug is always applied.
     * An empty baseUrl is ignored. A JSONException is only logged, and settings written before it
     * stay written.
     */
    protected void applyConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(config);

            if (jsonObject.has("config")) {
                JSONObject smpConfig = jsonObject.getJSONObject("config");
                if (smpConfig.has("session")) {
                    boolean isTracking = smpConfig.getBoolean("session");
                    getPreferences().setTracking(isTracking);
                }

                if (smpConfig.has("uploadperiod")) {
                    // ClientsUploadManager reads this value as the upload period in minutes.
                    long delay = smpConfig.getLong("uploadperiod");
                    getPreferences().setUploadDelay(delay);
                }

                if (smpConfig.has("activeperiod")) {
                    // shouldUpload reads this value as the active period in minutes.
                    long activePeriod = smpConfig.getLong("activeperiod");
                    getPreferences().setActivePeriod(activePeriod);
                }

                if (smpConfig.has("version")) {
                    int version = smpConfig.getInt("version");
                    getPreferences().setConfVersion(version);
                }

                if (smpConfig.has("ackperiod")) {
                    long reactionBeatInterval = smpConfig.getLong("ackperiod");
                    getPreferences().setAckPeriod(reactionBeatInterval);
                }

                if (smpConfig.has("baseUrl")) {
                    String baseUrl = smpConfig.getString("baseUrl");
                    if (!TextUtils.isEmpty(baseUrl)) {
                        getPreferences().setBaseUrl(baseUrl);
                    }
                }

                String contentsType = smpConfig.optString("contentsType");
                getPreferences().setContentsType(contentsType);

                JSONObject debugConfig = smpConfig.optJSONObject("debug");
                applyDebugSettings(debugConfig);
            }

            // The SPS policy is broadcast only on SPS-capable devices; elsewhere it is ignored.
            if (jsonObject.has("spspolicy")
                    && DeviceInfo.isSpsSupported(getContext())) {

                JSONObject spsPolicy = jsonObject.getJSONObject("spspolicy");
                Broadcaster.sendSpsPolicy(getContext(), spsPolicy.toString());
            }
        } catch (JSONException e) {
            Logger2.error(TAG, e.toString());
        }
    }

    /**
     * No network call is made unless shouldSend, buildRequest, shouldUpload and, on SPS devices,
     * updateAppFilters all pass. An early return from shouldSend or shouldUpload reports nothing.
     */
    protected void upload() {
        if (!shouldSend()) {
            return;
        }

        UploadRequest request = buildRequest();
        if (request == null) {
            Logger2.error(TAG, "request fail. fail to build request");
            return;
        }

        if (!shouldUpload(request)) {
            return;
        }

        if (DeviceInfo.isSpsSupported(getContext())) {
            if (!updateAppFilters(request)) {
                return;
            }
        }

        ApiResult result = ResourceApi.request(getContext(), request, 30);
        if (result.isSuccess()) {
            onResponse(request, result.getMessage());
        } else {
            onError(result.getCode(), result.getMessage());
        }
    }

    protected void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }
}
