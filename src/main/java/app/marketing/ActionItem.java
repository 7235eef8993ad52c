/*
 * Holds one action, parsed from a JSON "action" array or restored from a Bundle, with its target
 * fields (type, package, url, intent parts, extras) and three lists of referrer keys. parseActions
 * reads each JSON object, and parseReferrer collects the referrer keys and builds referrerStr at
 * once through buildReferrer. buildReferrer resolves each key with resolveReferrerValue and joins
 * the key=value pairs. toBundle and fromBundle use the same keys for the same fields, so an item
 * survives a Bundle round trip. allValidFor checks a whole list against a schema version, and
 * resolveTarget picks the string the action points at, by type.
 */
package app.marketing;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.clientsync.ClientsUploadManager;
import app.push.PushStorageReader;
import app.exception.InvalidReferrerException;
import app.util.DeviceInfo;
import app.util.Logger2;

public class ActionItem {

    private static final String TAG = "i";

    private String type;
    private String packageName;
    private String url;
    private String redirectionUrl;
    private String action;
    /**
     * Read from "comp" with a default of 0; an "intent" action passes isValidFor only when this is
     * exactly 1.
     */
    private int component;
    private String data;
    private String className;
    /**
     * Stays false unless a referrer object was parsed, where it defaults to true; when true, any
     * referrer key that resolves to an empty value makes parsing throw InvalidReferrerException.
     */
    private boolean requireValidation;

    private Bundle extras;

    /**
     * These three lists stay null when the action has no referrer object; buildReferrerString
     * treats a null list as nothing to add.
     */
    private ArrayList<String> appReferrers;
    private ArrayList<String> basicReferrers;
    private ArrayList<String> appFilters;

    /**
     * Built once while parsing, from the values resolved at that moment, and then only carried
     * through toBundle/fromBundle, never rebuilt.
     */
    private String referrerStr;


    public String getAction() {
        return action;
    }


    public String getClassName() {
        return className;
    }


    public int getComponent() {
        return component;
    }


    public String getData() {
        return data;
    }


    public Bundle getExtras() {
        return extras;
    }


    public String getPackageName() {
        return packageName;
    }


    public String getRedirectionUrl() {
        return redirectionUrl;
    }


    public String getType() {
        return type;
    }


    public String getUrl() {
        return url;
    }


    static boolean allValidFor(ArrayList<ActionItem> actions, String schemaVersion) {
        // A null or empty list counts as invalid, so a set with no actions is never accepted.
        if(actions == null || actions.size() <=0) {
            return false;
        }

        // One invalid item fails the whole list.
        for(ActionItem ai : actions) {
            if(!ai.isValidFor(schemaVersion)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Type checks come before the schema check, so under schema "2" an "app", "url" or "intent"
     * item still needs its own fields. Only a type outside those three falls through, and it is
     * accepted just when the schema is "2" and the type is "ignore". Example: type "ignore" with
     * schema "1" returns false.
     */
    private boolean isValidFor(String schemaVersion) {
        if ("app".equals(this.type)) {
            return !TextUtils.isEmpty(this.packageName);

        } else if ("url".equals(this.type)) {
            return !TextUtils.isEmpty(this.url);

        } else if ("intent".equals(this.type)) {
            return (!TextUtils.isEmpty(this.packageName) && this.component == 1) ? true : false;
        } else if ("2".equals(schemaVersion)) {
            return "ignore".equals(this.type);

        } else {
            return false;
        }
    }


    /**
     * Any JSONException or InvalidReferrerException aborts the whole call, so callers get either
     * every action or none. "action" and each "type" are required. The other fields fall back to
     * optString's empty string or to 0.
     */
    protected static ArrayList<ActionItem> parseActions(Context context, final String mid, JSONObject actionData) throws JSONException, InvalidReferrerException {
        final ArrayList<ActionItem> actions = new ArrayList<ActionItem>();

        JSONArray actionArr = actionData.getJSONArray("action");
        ActionItem action;
        for (int i = 0; i < actionArr.length(); i++) {
            JSONObject actionObj = actionArr.getJSONObject(i);

            action = new ActionItem();
            action.type = actionObj.getString("type");
            action.packageName = actionObj.optString("pkg");
            action.url = actionObj.optString("url");
            action.redirectionUrl = actionObj.optString("redirectionUrl");

            // Must run after type is set, because buildReferrer uses the type to decide whether
            // separators are URL-encoded.
            parseReferrer(context, mid, action, actionObj.optJSONObject("referrer"));

            action.action = actionObj.optString("action");
            action.component = actionObj.optInt("comp", 0);
            action.data = actionObj.optString("data");
            action.className = actionObj.optString("cls");
            action.extras = parseExtras(actionObj);

            actions.add(action);
        }

        return actions;
    }


    /**
     * Adds the delimiter only after existing content, so the first pair never gets a leading
     * separator.
     */
    private String appendIfNotEmpty(String referrer, String delimiter) {
        if(!TextUtils.isEmpty(referrer)) {
            referrer += delimiter;
        }
        return referrer;
    }


    /**
     * Only the "=" and "|" separators are encoded; keys and resolved values are appended as they
     * are. Example: keys [mid, appVersion] with mid "m1" and version "1.0" give
     * "mid=m1|appVersion=1.0" unencoded, or "mid%3Dm1%7CappVersion%3D1.0" when encoded. A
     * non-empty incoming referrer gets a delimiter before the first new pair, which chains the
     * three key groups.
     */
    private String buildReferrerString(Context context, String referrer, ArrayList<String> keys, String refType, final String mid, boolean needEncode) throws InvalidReferrerException {
        if(keys == null) {
            return referrer;
        }

        String equal = encodeIfNeeded("=", needEncode);
        String delimiter = encodeIfNeeded("|", needEncode);

        String value;
        for(String key : keys) {
            value = resolveReferrerValue(context, refType, key, mid);
            if(TextUtils.isEmpty(value)) {
                if(requireValidation) {
                    Logger2.errorTagged(TAG, mid, "fail to parse resource. invalid referrer");
                    throw new InvalidReferrerException();
                }

                // unresolved values are skipped when validation is not required
                continue;
            }

            referrer = appendIfNotEmpty(referrer, delimiter);
            referrer += key + equal + value;
        }

        return referrer;
    }


    private String encodeIfNeeded(String data, boolean needEncode) {
        if(needEncode) {
            return Uri.encode(data);
        }
        return data;
    }


    public ActionItem() {
    }


    /**
     * Missing keys leave the strings and lists null, comp 0 and requireValidation false. The
     * referrer string is read back as stored and not rebuilt.
     */
    public static ActionItem fromBundle(Bundle ob) {
        final ActionItem action = new ActionItem();
        action.type = ob.getString("type");
        action.url = ob.getString("url");
        action.redirectionUrl = ob.getString("redirectionUrl");
        action.packageName = ob.getString("pkg");
        action.action = ob.getString("action");
        action.component = ob.getInt("comp", 0);
        action.data = ob.getString("data");
        action.className = ob.getString("cls");
        action.extras = ob.getBundle("extra");
        action.appFilters = ob.getStringArrayList("appFilter");
        action.basicReferrers = ob.getStringArrayList("basicReferrer");
        action.appReferrers = ob.getStringArrayList("appReferrer");
        action.referrerStr = ob.getString("referrerStr");
        action.requireValidation = ob.getBoolean("requireValidation");

        return action;
    }


    /**
     * Writes every field under the same key that fromBundle reads, including the referrer lists
     * and validation flag, so a restored item keeps its validity and target.
     */
    protected Bundle toBundle() {
        final Bundle ob = new Bundle();
        ob.putString("type", type);
        ob.putString("url", url);
        ob.putString("redirectionUrl", redirectionUrl);
        ob.putString("pkg", packageName);
        ob.putString("action", action);
        ob.putInt("comp", component);
        ob.putString("data", data);
        ob.putString("cls", className);
        ob.putBundle("extra", extras);

        ob.putBoolean("requireValidation", requireValidation);
        ob.putString("referrerStr", referrerStr);
        ob.putStringArrayList("appFilter", appFilters);
        ob.putStringArrayList("basicReferrer", basicReferrers);
        ob.putStringArrayList("appReferrer", appReferrers);

        return ob;
    }


    // each extra entry is [typeCode, key, value]
    private static Bundle parseExtras(JSONObject actionObj) throws JSONException {
        // A missing or empty "extra" array gives null extras rather than an empty Bundle.
        final JSONArray extraData = actionObj.optJSONArray("extra");

        if (extraData != null && extraData.length() > 0) {
            Bundle extras = new Bundle();
            JSONArray item;
            String key;
            int type;

            for (int i = 0; i < extraData.length(); i++) {
                // Each entry must itself be an array; getJSONArray, getString and getInt throw if
                // it is not, and that aborts the whole parse.
                item = extraData.getJSONArray(i);
                key = item.getString(1);
                type = item.getInt(0);

                // Codes map to typed puts: 1 boolean, 2 int, 3 int array, 4 Integer list, 5 long,
                // 6 string, 7 string array, 8 string list, 9 double, 10 float, 11 short. An
                // unknown code matches no case and the entry is dropped without a log.
                switch (type) {
                    case 1:
                        extras.putBoolean(key, item.getBoolean(2));
                        break;

                    case 2:
                        extras.putInt(key, item.getInt(2));
                        break;

                    case 5:
                        extras.putLong(key, item.getLong(2));
                        break;

                    case 6:
                        extras.putString(key, item.getString(2));
                        break;

                    case 8:
                        extras.putStringArrayList(key, parseStringList(item.getJSONArray(2)));
                        break;

                    case 7:
                        extras.putStringArray(key, parseStringArray(item.getJSONArray(2)));
                        break;

                    case 4:
                        extras.putIntegerArrayList(key, parseIntegerList(item.getJSONArray(2)));
                        break;

                    case 3:
                        extras.putIntArray(key, parseIntArray(item.getJSONArray(2)));
                        break;

                    case 9:
                        extras.putDouble(key, item.getDouble(2));
                        break;

                    case 10:
                        // The value is read as a double and narrowed, so [10, "k", 1.5] stores
                        // 1.5f under "k".
                        extras.putFloat(key, (float) item.getDouble(2));
                        break;

                    case 11:
                        // The cast keeps only the low 16 bits, so an int above the short range
                        // wraps around.
                        extras.putShort(key, (short) item.getInt(2));
                        break;

                }
            }

            return extras;
        }

        return null;
    }


    private static void parseReferrer(Context context, final String mid, ActionItem action, JSONObject actionObj) throws  JSONException, InvalidReferrerException {
        // With no referrer object the lists and referrerStr stay null and requireValidation stays
        // false.
        if(actionObj == null) {
            return;
        }

        // A present referrer object must carry a non-empty "data" array, or the action is rejected
        // with a JSONException.
        JSONArray dataArr = actionObj.getJSONArray("data");
        if (dataArr.length() == 0) {
            Logger2.errorTagged(TAG, mid, "fail to parse resource. no referrer data");
            throw new JSONException("Invalid JSONArray. no referrer data");
        }

        action.requireValidation = actionObj.optBoolean("requireValidation", true);
        action.appReferrers = new ArrayList<String>();
        action.basicReferrers = new ArrayList<String>();
        action.appFilters = new ArrayList<String>();

        String type;
        String key;

        for(int i = 0; i < dataArr.length(); i ++) {
            JSONObject dataObj = dataArr.getJSONObject(i);
            type = dataObj.getString("type");
            key = dataObj.getString("key");
            if("appFilter".equals(type)) {
                action.appFilters.add(key);

            } else if("basicReferrer".equals(type)) {
                action.basicReferrers.add(key);

            } else if("appReferrer".equals(type)) {
                action.appReferrers.add(key);

            } else {
                // Unknown entry types are logged and skipped, not treated as errors.
                Logger2.warn(TAG, "parse. not supported referrer type : " + type);

            }
        }

        // Runs only after all three lists are filled, so the string covers every collected key.
        action.referrerStr = action.buildReferrer(context, mid, action.type);
    }


    private static String[] parseStringArray(JSONArray array) throws JSONException {
        // The four array helpers reject a null or empty array by throwing, so an empty array in an
        // extra fails the whole parse.
        if (array == null || array.length() == 0) {
            throw new JSONException("Invalid JSONArray");
        }

        final String[] arr = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            arr[i] = array.getString(i);
        }

        return arr;
    }


    private static int[] parseIntArray(JSONArray array) throws JSONException {
        if (array == null || array.length() == 0) {
            throw new JSONException("Invalid JSONArray");
        }

        final int[] arr = new int[array.length()];
        for (int i = 0; i < array.length(); i++) {
            arr[i] = array.getInt(i);
        }

        return arr;
    }


    private static ArrayList<String> parseStringList(JSONArray array) throws JSONException {
        if (array == null || array.length() == 0) {
            throw new JSONException("Invalid JSONArray");
        }

        final ArrayList<String> arr = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            arr.add(array.getString(i));
        }

        return arr;
    }


    private static ArrayList<Integer> parseIntegerList(JSONArray array) throws JSONException {
        if (array == null || array.length() == 0) {
            throw new JSONException("Invalid JSONArray");
        }

        final ArrayList<Integer> arr = new ArrayList<Integer>();
        for (int i = 0; i < array.length(); i++) {
            arr.add(array.getInt(i));
        }

        return arr;
    }


    public String buildReferrer(Context context, final String mid, String refTag) throws InvalidReferrerException {
        String referrer = "";

        // Encoding is skipped only when the tag is exactly "url"; any other tag, including null,
        // gets percent-encoded separators.
        boolean needEncode = "url".equals(refTag) ? false : true;

        // step 1 : add basic referrer
        referrer = buildReferrerString(context, referrer, basicReferrers, "basicReferrer", mid, needEncode);

        // step 2 : add app referrer
        referrer = buildReferrerString(context, referrer, appReferrers, "appReferrer", mid, needEncode);

        // step 3 : add app filter (THIS CAN BE NULL)
        referrer = buildReferrerString(context, referrer, appFilters, "appFilter", mid, needEncode);


        Logger2.infoTagged(TAG, mid,  "referrer: " + referrer);

        return referrer;
    }


    public String getReferrerStr() {
        return referrerStr;
    }


    public String resolveReferrerValue(Context context, String refType, String refKey, final String mid) {
        String decodedValue = null;

        // Returns null for an unknown refType or an unsupported basic key, and when a lookup
        // throws. Exceptions are caught and logged here, so the caller sees only an empty value
        // and applies requireValidation.
        switch (refType) {
            case "basicReferrer":
                if("mid".equals(refKey)) {
                    // The "mid" key takes the mid argument itself, the same value used to tag the
                    // log lines.
                    decodedValue = mid;

                } else if("appVersion".equals(refKey)) {
                    decodedValue = DeviceInfo.getAppVersionName(context);

                } else {
                    Logger2.warnTagged(TAG, mid, "not supported referrer type:" + refKey);
                }

                break;

            case "appFilter":
                try {
                    decodedValue = ClientsUploadManager.getAppFilter(context, refKey);
                } catch (Exception ex) {
                    Logger2.errorTagged(TAG, mid, "get app filter error. " + ex.toString());
                }
                break;

            case "appReferrer":
                try {
                    decodedValue = PushStorageReader.getString(context, refKey);
                } catch (Exception ex) {
                    Logger2.errorTagged(TAG, mid, "get app referrer error. " + ex.toString());
                }
                break;
        }

        return decodedValue;
    }

    /**
     * Returns null when type is null or not one of the three known types, including "ignore".
     */
    protected String resolveTarget() {
        if(type == null) {
            return null;
        }

        switch (type) {
            case "url":
                return url;
            case "app":
                return packageName;
            case "intent":
                // An intent prefers its data and falls back to the package name when the data is
                // null or empty.
                return !TextUtils.isEmpty(data) ? data : packageName;
            default:
                return null;
        }
    }
}
