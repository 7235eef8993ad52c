/*
 * Builds the server request that uploads stored ack records for one app. The URL is the
 * applications base URI followed by the app id and "ack". The body carries the push type and push
 * token from SmpPreferences, plus a "data" array with one object per record in list order. Body
 * compression is turned off.
 */
package ack;

import app.exception.InvalidBodyException;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.network2.RequestBase;

import app.smp.SmpPreferences;

import app.util.Logger2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network2.JsonRequest;

import app.model.AckRecord;

/**
 * 저장된 Ack 목록을 서버로 전송하는 요청
 **/
class AckRequest extends JsonRequest {

    private static final String TAG = "b";

    private final Context context;
    private final String appId;
    private final ArrayList<AckRecord> acks;

    AckRequest(Context context, String appId, ArrayList<AckRecord> ackList) {
        this.context = context;
        this.appId = appId;
        this.acks = ackList;
    }

    /**
     * A null request id is sent as an empty string, while a null or empty error code or message
     * leaves its key out.
     */
    private JSONObject ackToJson(AckRecord ackInfo) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("requestID", ackInfo.getRequestId() != null ? ackInfo.getRequestId() : "");
        obj.put("timestamp", ackInfo.getTimestamp());
        if (!TextUtils.isEmpty(ackInfo.getErrorCode())) {
            obj.put("errorCode", ackInfo.getErrorCode());
        }

        if (!TextUtils.isEmpty(ackInfo.getErrorMsg())) {
            obj.put("errorMsg", ackInfo.getErrorMsg());
        }

        return obj;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrlPath(Context context) {
        Uri baseUri = RequestBase.getApplicationsUri(context);
        // Without a base URI no path is built and null is returned.
        if (baseUri == null) {
            return null;
        }
        Uri.Builder builder = baseUri.buildUpon();

        // For app id "abc" this appends "/abc/ack" to the base URI path.
        builder.appendPath(appId);
        builder.appendPath("ack");

        return builder.toString();
    }

    @Override
    protected JSONObject buildJsonBody() throws InvalidBodyException {
        SmpPreferences pref = SmpPreferences.getInstance(context);

        String pushToken = pref.getPid();
        String ptype = pref.getPtype();

        JSONObject obj = new JSONObject();
        try {
            // Missing preference values are written as empty strings so both keys are still
            // present.
            obj.put("ptype", ptype == null ? "" : ptype);
            obj.put("pushtoken", pushToken == null ? "" : pushToken);
            JSONArray jaAckInfos = new JSONArray();
            // An empty list yields an empty "data" array.
            for (AckRecord ackList : acks) {
                jaAckInfos.put(ackToJson(ackList));
            }
            obj.put("data", jaAckInfos);
            return obj;
        } catch (JSONException e) {
            // A JSON failure in any record discards the whole body and surfaces as
            // InvalidBodyException.
            Logger2.error(TAG, e.toString());
            throw new InvalidBodyException();
        }
    }

    @Override
    public boolean shouldCompressBody() {
        return false;
    }
}
