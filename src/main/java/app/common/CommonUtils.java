package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import app.util.DeviceInfo;

/** Helpers for devices with the system push service (SPS): its device id (seed) and policy. */
public class CommonUtils {
    private static final String PREFS = "smp_sps";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isValidMap(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    /** 1 when SPS is there to be notified, 0 otherwise. */
    public static int checkSpsStatus(Context context) {
        return DeviceInfo.isSpsSupported(context) ? 1 : 0;
    }

    /** The SPS device id the server gave, or null. */
    public static String getSeed(Context context) {
        return prefs(context).getString("seed", null);
    }

    public static boolean setSpsDeviceId(Context context, String spsDeviceId) {
        return prefs(context).edit().putString("seed", spsDeviceId).commit();
    }

    /** The stored SPS policy, or null. */
    public static JSONObject getSpsPolicy(Context context) {
        String policy = prefs(context).getString("policy", null);
        try {
            return policy == null ? null : new JSONObject(policy);
        } catch (JSONException e) {
            return null;
        }
    }
}
