/*
 * Holds one client-data upload and turns it into a JSON request whose path is the applications URI
 * followed by the app id, "clients" and the smp id. Builder checks the four required inputs and
 * leaves the rest optional. buildJsonBody always writes a timestamp and the basic data and adds
 * each optional part only when it is non-empty. hasDataChanged compares the request with the
 * snapshots that ClientsUploader.saveRequestData stored after the last success, ignoring fields
 * that change on their own.
 */
package app.clientsync;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.debug.TestDeviceInfo;
import app.exception.InvalidBodyException;
import app.errors.RequestError;
import app.network2.JsonRequest;
import app.network2.RequestBase;
import app.smp.SmpPreferences;
import app.util.DeviceInfo;
import app.util.JsonUtils;
import app.util.Logger2;

class UploadRequest extends JsonRequest {

    private static final String TAG = "d";
    private final String appId;
    private final String smpId;
    private final JSONObject basicData;
    private final JSONObject testData;
    private final Context context;
    /**
     * Not final, unlike the other parts, so setAppFilter can replace it after build.
     */
    private JSONObject appFilter;
    private final JSONArray appReferrer;
    private final JSONArray appStart;
    private final JSONArray session;
    private final JSONArray marketing;
    /**
     * Set from the tracking preference after build and returned by shouldCompressBody.
     */
    private boolean forced;


    private UploadRequest(Context context, String appId, String smpId, JSONObject basicData, JSONObject appFilter, JSONArray appReferrer, JSONArray appStart, JSONArray session, JSONArray marketing, JSONObject testData) {
        this.context = context;
        this.appId = appId;
        this.smpId = smpId;
        this.basicData = basicData;
        this.appFilter = appFilter;
        this.appReferrer = appReferrer;
        this.appStart = appStart;
        this.session = session;
        this.marketing = marketing;
        this.testData = testData;
    }

    /**
     * Removes initsts and confv always, and sdkv and appv on SPS-capable devices, so changes in
     * those fields alone do not count as changed data. If the string does not parse, it is
     * returned unchanged.
     */
    private String stripVolatileFields(String originalInfo) {
        String result = originalInfo;

        try {
            JSONObject basicData = new JSONObject(originalInfo);
            basicData.remove("initsts");
            basicData.remove("confv");

            if (DeviceInfo.isSpsSupported(context)) {
                basicData.remove("sdkv");
                basicData.remove("appv");
            }
            result = basicData.toString();

        } catch (Exception e) {
            return result;
        }

        return result;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrlPath(Context context) {
        // A null base URI makes the path null. Otherwise, for app id A and smp id S, the path
        // becomes the base URI followed by /A/clients/S.
        Uri baseUri = RequestBase.getApplicationsUri(context);
        if (baseUri == null) {
            return null;
        }

        String uri = baseUri.buildUpon()
                .appendPath(appId)
                .appendPath("clients")
                .appendPath(smpId)
                .toString();
        return uri;
    }

    @Override
    protected JSONObject buildJsonBody() throws InvalidBodyException {
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject();
            // The timestamp is added on every build, so the body differs between builds even when
            // the data is the same.
            jsonObject.put("currentdts", System.currentTimeMillis());
            jsonObject.put("basic", basicData);

            if (!JsonUtils.isEmptyJsonObject(appFilter)) {
                jsonObject.put("appfilter", appFilter);
            }

            if (!JsonUtils.isEmptyJsonArray(appReferrer)) {
                jsonObject.put("appReferrerKey", appReferrer);
            }

            if (!JsonUtils.isEmptyJsonArray(appStart)) {
                jsonObject.put("appstart", appStart);
            }

            if (!JsonUtils.isEmptyJsonArray(session)) {
                jsonObject.put("session", session);
            }

            if (!JsonUtils.isEmptyJsonArray(marketing)) {
                jsonObject.put("marketing", marketing);
            }

            if (!JsonUtils.isEmptyJsonObject(testData)) {
                Logger2.forceInfo(TAG, "test device : " + TestDeviceInfo.getDeviceName());
                jsonObject.put("test", testData);

            }

            return jsonObject;

        } catch (JSONException e) {
            Logger2.error(TAG, e.toString());
            // Any JSONException is logged and rethrown as InvalidBodyException.
            throw new InvalidBodyException();
        }

    }

    @Override
    public boolean shouldCompressBody() {
        return forced;
    }

    protected JSONObject getAppFilter() {
        return appFilter;
    }

    protected JSONArray getAppReferrer() {
        return appReferrer;
    }

    protected JSONObject getBasicData() {
        return basicData;
    }

    protected JSONArray getMarketing() {
        return marketing;
    }

    /**
     * Checks in order and returns at the first difference: stripped basic data, then app filter,
     * then referrer keys, each against its stored string. App starts, sessions and feedback are
     * not stored, so any non-empty one counts as a change.
     */
    protected boolean hasDataChanged() {
        SmpPreferences preferences = SmpPreferences.getInstance(context);

        String oldSmpBasic = preferences.getPrevBasic();
        String newSmpBasic = basicData.toString();
        if (!stripVolatileFields(newSmpBasic).equals(stripVolatileFields(oldSmpBasic))) {
            return true;
        }

        String oldAppFilter = preferences.getPrevAppfilters();
        // An empty filter becomes an empty string, and so does a stored value that
        // isEmptyJsonString accepts, so the two compare equal.
        String newAppFilter = JsonUtils.isEmptyJsonObject(appFilter) ? "" : appFilter.toString();
        oldAppFilter = JsonUtils.isEmptyJsonString(oldAppFilter) ? "" : oldAppFilter;
        if (!newAppFilter.equals(oldAppFilter)) {
            return true;
        }

        String oldAppReferrer = preferences.getPrevAppReferrerKeys();
        // Same normalisation as the app filter, applied to the referrer key array.
        String newAppReferrer = JsonUtils.isEmptyJsonArray(appReferrer) ? "" : appReferrer.toString();
        oldAppReferrer = JsonUtils.isEmptyJsonString(oldAppReferrer) ? "" : oldAppReferrer;
        if (!newAppReferrer.equals(oldAppReferrer)) {
            return true;
        }

        if (!JsonUtils.isEmptyJsonArray(appStart)) {
            return true;
        }

        if (!JsonUtils.isEmptyJsonArray(session)) {
            return true;
        }

        if (!JsonUtils.isEmptyJsonArray(marketing)) {
            return true;
        }

        return false;
    }

    /**
     * Any non-null test data counts; buildDeviceName returns non-null only when a device name is
     * set.
     */
    protected boolean hasTestDevice() {
        return testData != null;
    }

    protected void setForced(boolean forced) {
        this.forced = forced;
    }

    protected void setAppFilter(JSONObject appFilter) {
        this.appFilter = appFilter;
    }

    /**
     * Required parts are given to the constructor; optional parts are set through setters that
     * return the builder for chaining.
     */
    protected static final class Builder {

        private final Context context;
        private final String appId;
        private final String smpId;
        private final JSONObject basicData;
        private JSONObject appFilter;
        private JSONArray appReferrer;
        private JSONArray appStart;
        private JSONArray session;
        private JSONArray marketing;
        private JSONObject testData;

        /**
         * Each missing required input throws RequestError with SMP_0401; an empty app id or smp id
         * counts as missing.
         */
        public Builder(Context context, String appId, String smpId, JSONObject basicData)
                throws RequestError {

            if (context == null) {
                Logger2.forceError(TAG, "create builder fail. context null");
                throw new RequestError("SMP_0401", "Internal error");
            }

            if (TextUtils.isEmpty(appId)) {
                Logger2.forceError(TAG, "create builder fail. appId null");
                throw new RequestError("SMP_0401", "Internal error");
            }

            if (TextUtils.isEmpty(smpId)) {
                Logger2.forceError(TAG, "create builder fail. smpId null");
                throw new RequestError("SMP_0401", "Internal error");
            }

            if (basicData == null) {
                Logger2.forceError(TAG, "create builder fail. basicData null");
                throw new RequestError("SMP_0401", "Internal error");
            }

            this.context = context;
            this.appId = appId;
            this.smpId = smpId;
            this.basicData = basicData;
        }

        /**
         * build does no further checks; optional parts that were never set stay null.
         */
        public UploadRequest build() {
            return new UploadRequest(context, appId, smpId, basicData, appFilter, appReferrer, appStart, session, marketing, testData);
        }

        public Builder setAppFilter(JSONObject appFilter) {
            this.appFilter = appFilter;
            return this;
        }

        public Builder setAppReferrer(JSONArray appReferrer) {
            this.appReferrer = appReferrer;
            return this;
        }

        public Builder setAppStart(JSONArray appStart) {
            this.appStart = appStart;
            return this;
        }

        public Builder setMarketing(JSONArray marketing) {
            this.marketing = marketing;
            return this;
        }

        public Builder setSession(JSONArray session) {
            this.session = session;
            return this;
        }

        public Builder setTestData(JSONObject testData) {
            this.testData = testData;
            return this;
        }
    }
}
