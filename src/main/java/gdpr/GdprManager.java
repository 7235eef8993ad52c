/*
 * Handles GDPR requests that arrive as push messages. handleMessage only schedules a GDPR job
 * holding the request id. sendRequest performs a network call, and a successful GET hands the
 * reply to handleResponse. That method applies an unsubscribe (opt-in values) or a rectification
 * (stored key/value pairs), then answers with a POST for the same id. The class keeps no state of
 * its own; it reads and writes only through AppInfo, SmpPreferences and PushStorage.
 */
package gdpr;

import app.network2.ApiResult;
import app.network2.JsonRequest;
import app.network2.ResourceApi;
import app.push.PushStorage;
import job.AlarmScheduler;
import job.JobRequest;
import app.smp.AppInfo;
import app.smp.SmpPreferences;
import app.util.Logger2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GdprManager {
    private static final String logTag = "a";

    /**
     * Expects msgData.userdata.requestId. If that object or key is missing, the JSONException is
     * only logged and no job is scheduled.
     */
    public static void handleMessage(Context context, JSONObject msgData) {

        try {
            String requestId = msgData.getJSONObject("userdata").getString("requestId");
            Bundle bundle = new Bundle();
            bundle.putString("requestId", requestId);
            AlarmScheduler.schedule(context, new JobRequest(JobRequest.JobType.GDPR, bundle));
        } catch (JSONException e) {
            Logger2.error(logTag, "Fail to handle GDPR:invalid message. " + e.toString());
        }

    }

    /**
     * Invalid JSON or a missing status or gdprRequestType ends in the logged JSONException. A
     * COMPLETED status stops before any change, and any request type other than the two cases does
     * nothing.
     */
    private static void handleResponse(Context context, String requestId, String responseRawData) {
        try {
            JSONObject response = new JSONObject(responseRawData);
            String status = response.getString("status");

            if ("COMPLETED".equals(status)) {
                Logger2.warn(logTag, "Stop GDPR request. status:" + status);
                return;
            }

            String requestType = response.getString("gdprRequestType");
            switch (requestType) {
                case "UNSUBSCRIBE":
                    applyOptIn(context, response);
                    // This POST runs only if applyOptIn returns normally; if it throws, the catch
                    // below skips the reply.
                    sendRequest(context, requestId, RequestMethod.POST);
                    break;
                case "RECTIFICATION":
                    // The reply is sent only when the new values were stored.
                    if (applyRectification(context, response)) {
                        sendRequest(context, requestId, RequestMethod.POST);
                    }
                    break;
            }
        } catch (JSONException e) {
            Logger2.error(logTag, "Fail to get GDPR request. " + e.toString());
        }
    }

    /**
     * modifiedFilter is a string holding a JSON array of one-key objects, so [{"a":"1"},{"b":"2"}]
     * becomes {a=1, b=2}. A repeated key keeps the later value and an empty object is skipped. An
     * empty array still stores an empty map and returns true. Parse errors propagate to
     * handleResponse, while a storage failure returns false.
     */
    private static boolean applyRectification(Context context, JSONObject response) throws JSONException {
        Map<String, String> modifiedParams = new HashMap<>();
        JSONArray params = new JSONArray(response.getString("modifiedFilter"));
        for (int i = 0; i < params.length(); i++) {
            JSONObject param = params.getJSONObject(i);
            Iterator<String> keys = param.keys();
            // only the first key of each entry is taken
            if (keys.hasNext()) {
                String curKey = keys.next();
                modifiedParams.put(curKey, param.getString(curKey));
            }
        }

        try {
            PushStorage.putMap(context, modifiedParams);
            return true;
        } catch (Exception e) {
            Logger2.error(logTag, "rectification error. " + e.toString());
            return false;
        }

    }

    /**
     * Only a successful GET has its body passed to handleResponse; a POST result is just logged.
     * Because handleResponse only issues POSTs, the chain ends after one round.
     */
    public static void sendRequest(Context context, String requestId, RequestMethod requestMethod) {
        Logger2.info(logTag, "request:" + requestMethod.name() + " GDPR");
        JsonRequest request = createRequest(context, requestId, requestMethod);
        if (request == null) {
            Logger2.error(logTag, "Fail to handle GDPR request. create request failed");
            return;
        }
        ApiResult response = ResourceApi.request(context, request, 60);
        if (response.isSuccess()) {
            Logger2.info(logTag, "GDPR request success");
            if (RequestMethod.GET.equals(requestMethod)) {
                handleResponse(context, requestId, response.getMessage());
            }
        } else {
            Logger2.error(logTag, "Fail to handle GDPR request. error code:" + response.getCode() + ", error msg:" + response.getMessage());
        }
    }

    /**
     * Both values are read before any preference is written, so a missing optin or optinsts key
     * throws without changing the stored state.
     */
    private static void applyOptIn(Context context, JSONObject gdprAnswer) throws JSONException {
        boolean optIn = gdprAnswer.getBoolean("optin");
        long optInTs = gdprAnswer.getLong("optinsts");
        SmpPreferences sp = SmpPreferences.getInstance(context);
        sp.setOptin(optIn);
        sp.setOptinTime(optInTs);
        Logger2.forceInfo(logTag, "Apply the GDPR. optin:" + optIn + ", time:" + optInTs);
    }

    private static JsonRequest createRequest(Context context, String requestId, RequestMethod method) {
        String appId = AppInfo.getInstance().getAppId(context);
        if (TextUtils.isEmpty(appId)) {
            Logger2.error(logTag, "Fail to handle GDPR request:appid null");
            return null;
        }

        SmpPreferences sp = SmpPreferences.getInstance(context);
        String smpId = sp.getSmpid();
        if (TextUtils.isEmpty(smpId)) {
            Logger2.error(logTag, "Fail to handle GDPR request:smpid null");
            return null;
        }

        // Unlike the app id and smp id, the uid is not checked and is passed on even if empty.
        String guid = sp.getUid();
        if (RequestMethod.GET.equals(method)) {
            return new GdprGetRequest(appId, requestId, smpId, guid);
        } else {
            return new GdprPostRequest(appId, requestId, smpId, guid);
        }
    }

    public enum RequestMethod {POST, GET}

}
