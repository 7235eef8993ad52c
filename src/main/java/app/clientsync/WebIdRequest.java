/*
 * Makes sure a webid is held before an upload, asking the server for one with the stored SMP id
 * when it is missing, and schedules retries after failures. shouldSend either passes straight
 * through or sends the IdRequest and stores the reply via parseWebIdResponse. onFailure and
 * onError both bump a persisted fail count and hand it to scheduleNextAttempt, which picks the
 * retry delay.
 */
package app.clientsync;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import app.marketing.FeedbackManager;
import app.network2.ApiResult;
import app.network2.ResourceApi;
import app.smp.SmpPreferences;
import app.util.DeviceUtils;
import app.util.Logger2;
import app.common.CommonUtils;
import app.constants.TimeConstants;

class WebIdRequest extends ClientsUploader {
    private static final String TAG3 = "c";

    protected WebIdRequest(Context context) {
        super(context);
    }

    private boolean parseWebIdResponse(String responseMessage) {
        try {
            JSONObject jsonObj = new JSONObject(responseMessage);
            // A reply without "webid" still counts as success. Only JSON that cannot be parsed
            // fails, and it is reported as code 1015.
            String webId = jsonObj.optString("webid");
            if (!TextUtils.isEmpty(webId)) {
                getPreferences().setWebid(webId);
            }
            return true;
        } catch (Exception e) {
            Logger2.error(TAG3, "invalid server response. " + e.toString());
            onError(1015, "server response error");
        }
        return false;
    }

    private int incrementRequestCount() {
        SmpPreferences pref = getPreferences();
        // The count is kept in preferences, so it carries over from one attempt to the next
        // instead of restarting at 1.
        int requestCount = pref.getUploadFailCount() + 1;
        pref.setUploadFailCount(requestCount);
        return requestCount;
    }

    private void scheduleNextAttempt(int requestCount) {
        if (FeedbackManager.hasFeedbacks(getContext())) {
            // The delay cycles through 1 to 7 intervals: count 1 waits one RETRY_INTERVAL, count 7
            // waits seven, and count 8 wraps back to one.
            final long atTime = System.currentTimeMillis() + ((((requestCount - 1) % 7) + 1) * TimeConstants.RETRY_INTERVAL);
            ClientsUploadManager.scheduleUploadAt(getContext(), atTime);
        } else if (requestCount <= 3) {
            final long atTime = System.currentTimeMillis() + TimeConstants.RETRY_DELAY;
            ClientsUploadManager.scheduleUploadAt(getContext(), atTime);
        }
    }

    @Override
    protected void onFailure(String responseCode, String message) {
        super.onFailure(responseCode, message);
        final int requestCount = incrementRequestCount();
        scheduleNextAttempt(requestCount);
    }

    @Override
    protected void onError(int responseCode, String message) {
        super.onError(responseCode, message);
        Logger2.warn(TAG3, "response code : " + responseCode + ", msg : " + message);
        final int requestCount = incrementRequestCount();
        // Codes 400 to 499 are counted but not retried. Every other code schedules a retry,
        // including 1008 and 1015, which this class raises itself.
        if (responseCode < 400 || responseCode >= 500) {
            scheduleNextAttempt(requestCount);
        }
    }

    @Override
    protected void onResponse(UploadRequest request, String message) {
        applyConfig(message);
        onSuccess(request);
    }

    @Override
    protected boolean shouldSend() {
        boolean isWebIdExist = !TextUtils.isEmpty(getPreferences().getWebid());
        if (isWebIdExist) {
            return true;
        }

        Logger2.info(TAG3, "webid is empty. request to issue");

        // The request needs both the base URL and the SMP id that SmpIdRequest stores. If either
        // is missing it fails with 1008, which then schedules a retry.
        if (TextUtils.isEmpty(getBaseUrl()) || TextUtils.isEmpty(getServerKey())) {
            onError(1008, "webid request fail. appid/smpid is empty");
            return false;
        }

        String spsDeviceId = null;
        if (DeviceUtils.isSpsEnabled(getContext())) {
            spsDeviceId = CommonUtils.getSeed(getContext());
            if (TextUtils.isEmpty(spsDeviceId)) {
                onError(1008, "webid request fail. sps seed is empty");
                return false;
            }
        }

        // Unlike the SMP id request, this passes the existing server key as the third argument.
        IdRequest idRequest = new IdRequest(getBaseUrl(), spsDeviceId, getServerKey());
        ApiResult result = ResourceApi.request(getContext(), idRequest, 30);

        if (result.isSuccess()) {
            return parseWebIdResponse(result.getMessage());
        }

        onError(result.getCode(), result.getMessage());

        return false;
    }
}
