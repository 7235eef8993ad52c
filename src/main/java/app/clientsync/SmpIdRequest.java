/*
 * Obtains the SMP id from the server before an upload (and, with SPS on, also the SPS device id),
 * then handles the upload's reply. Failures are reported through Broadcaster.sendSmpInitFail with
 * an SMP_ error code. shouldSend runs first: it skips the id request when an id is already held,
 * and otherwise calls ResourceApi with an IdRequest and stores the reply through
 * parseSmpIdResponse. After the upload, onResponse needs a first upload time, either stored
 * earlier or found in the reply, before it applies config, calls onSuccess and broadcasts init
 * success.
 */
package app.clientsync;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import app.network2.ApiResult;
import app.network2.ResourceApi;
import app.smp.SmpPreferences;
import app.util.Broadcaster;
import app.util.DeviceUtils;
import app.util.Logger2;
import app.common.CommonUtils;

class SmpIdRequest extends ClientsUploader {
    private static final String TAG2 = "b";

    protected SmpIdRequest(Context context) {
        super(context);
    }

    /**
     * Lets the base class handle the failure first, then reports it as an init failure using the
     * server's code and message unchanged.
     */
    @Override // app.clientsync.ClientsUploader
    protected void onFailure(String responseCode, String message) {
        super.onFailure(responseCode, message);

        Broadcaster.sendSmpInitFail(getContext(), responseCode, message);
    }

    @Override // app.clientsync.ClientsUploader
    protected void onResponse(UploadRequest request, String responseMessage) {
        // Order matters here. When there is neither a stored nor a returned first upload time,
        // config is not applied and onSuccess is not called; only SMP_0502 is broadcast.
        if (!applyFirstUploadTime(responseMessage)) {
            Broadcaster.sendSmpInitFail(getContext(), "SMP_0502", "Invalid server response");
            return;
        }

        applyConfig(responseMessage);
        this.onSuccess(request);
        Broadcaster.sendSmpInitSuccess(this.getContext(), true);
    }

    @Override
    protected boolean shouldSend() {
        // Without a base URL no id request can be built, so this fails at once with SMP_0401.
        if (TextUtils.isEmpty(this.getBaseUrl())) {
            Logger2.error(TAG2, "request fail. appid null");
            Broadcaster.sendSmpInitFail(getContext(), "SMP_0401", "Internal error");
            return false;
        }

        String seed = null;

        // With SPS on, only the random-smpid flag decides whether to skip the request. The stored
        // server key is not consulted on this path.
        if (DeviceUtils.isSpsEnabled(this.getContext())) {
            boolean random = SmpPreferences.getInstance(getContext()).isRandomSmpidGenerated();
            if (random) {
                Logger2.info(TAG2, "already have random smpid. skip generation");
                return true;
            }
            // The seed is passed into the id request. An empty seed fails with SMP_0102 before any
            // network call is made.
            seed = CommonUtils.getSeed(getContext());
            if (TextUtils.isEmpty(seed)) {
                Logger2.error(TAG2, "request fail. seed null");
                Broadcaster.sendSmpInitFail(getContext(), "SMP_0102", "Fail to create smp id. Device Id is not available");
                return false;
            }
        } else if (!TextUtils.isEmpty(this.getServerKey())) {
            Logger2.info(TAG2, "already have smpid. skip generation");
            return true;
        }

        // The null third argument means no existing server key is sent, unlike WebIdRequest, which
        // passes it.
        IdRequest idRequest = new IdRequest(this.getBaseUrl(), seed, null);
        ApiResult result = ResourceApi.request(getContext(), idRequest, 30);

        if (result.isSuccess()) {
            return parseSmpIdResponse(result.getMessage());
        }

        // A failed request goes through onError, which maps the code to an SMP_ error and
        // broadcasts it.
        onError(result.getCode(), result.getMessage());

        return false;
    }

    private boolean parseSmpIdResponse(String responseMessage) {
        try {
            JSONObject jsonObj = new JSONObject(responseMessage);

            //save sps deviceId when sps is enabled
            if (DeviceUtils.isSpsEnabled(getContext())) {
                // getString throws when "deviceid" is missing, which lands in the catch below as
                // SMP_0502. An empty value is handled here instead.
                String spsDeviceId = jsonObj.getString("deviceid");
                if (TextUtils.isEmpty(spsDeviceId)) {
                    Logger2.error(TAG2, "invalid server response. sps deviceid null");
                    Broadcaster.sendSmpInitFail(getContext(), "SMP_0502", "Invalid server response");
                    return false;
                }
                if (!CommonUtils.setSpsDeviceId(getContext(), spsDeviceId)) {
                    Logger2.error(TAG2, "fail to set sps deviceid");
                    Broadcaster.sendSmpInitFail(getContext(), "SMP_0401", "Internal error");
                    return false;
                }
            }

            //save smpId
            String smpId = jsonObj.getString("smpid");

            if (TextUtils.isEmpty(smpId)) {
                Logger2.error(TAG2, "invalid server response. smpid is null");
                Broadcaster.sendSmpInitFail(getContext(), "SMP_0502", "Invalid server response");
                return false;
            }

            // Stored both in preferences and as the server key, so a later shouldSend with SPS off
            // finds it and skips the request.
            getPreferences().setSmpid(smpId);
            setServerKey(smpId);

            //save webId
            String webId = jsonObj.optString("webid");

            // optString gives an empty string when "webid" is absent, so a reply without it still
            // succeeds and leaves any stored webid as it was.
            if (!TextUtils.isEmpty(webId)) {
                getPreferences().setWebid(webId);
            }

            return true;
        } catch (Exception e) {
            Logger2.error(TAG2, "invalid server response. " + e.toString());
            Broadcaster.sendSmpInitFail(getContext(), "SMP_0502", "Invalid server response");
        }

        return false;
    }

    private boolean applyFirstUploadTime(String input) {
        // A stored positive time takes priority and the reply is not parsed, so only the first
        // successful reply sets it. A stored 0 or negative value counts as unset.
        if (getPreferences().getSmpFirstUploadTime() > 0) {
            Logger2.info(TAG2, "already have first upload time. skip setting firstUploadTime");
            return true;
        }

        try {
            JSONObject json = new JSONObject(input);
            // getLong throws when "initsts" is missing or not numeric. That makes this method
            // return false, and onResponse then reports SMP_0502.
            long firstUploadTime = json.getLong("initsts");

            getPreferences().setSmpFirstUploadTime(firstUploadTime);
        } catch (Exception e) {
            Logger2.error(TAG2, "invalid server response. " + e.toString());
            return false;
        }

        return true;
    }

    @Override
    protected void onError(int responseCode, String message) {
        super.onError(responseCode, message);

        String errorCode = "";
        String errorMessage = "";

        // Codes below 1000 are reported as server errors with the code in the text; for example,
        // 503 with "busy" becomes SMP_0501 "Internal server error - 503:busy". Codes from 1000 up
        // are mapped by value, and any code not listed falls to SMP_0401.
        if (responseCode < 1000) {
            errorCode = "SMP_0501";
            errorMessage = "Internal server error - " + responseCode + ":" + message;
        } else if (responseCode == 1015) {
            errorCode = "SMP_0502";
            errorMessage = "Invalid server response";
        } else if (responseCode == 1002 || responseCode == 1003 || responseCode == 1010) {
            errorCode = "SMP_0301";
            errorMessage = "Network is not available";
        } else {
            errorCode = "SMP_0401";
            errorMessage = "Internal error";
        }

        Broadcaster.sendSmpInitFail(getContext(), errorCode, errorMessage);
    }

}
