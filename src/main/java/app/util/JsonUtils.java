/*
 * JSON helpers built on org.json: merging two arrays, converting a string map into an object,
 * emptiness checks and in-place item removal.
 */
package app.util;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    private static final String logTag = "f";

    /**
     * If one side is null or empty, the other argument itself is returned, not a copy. Otherwise
     * both arrays are serialized, the contents between their brackets are spliced, and the text is
     * reparsed into a new array. For example, [1,2] and [3] become "[1,2,3]". A parse failure
     * returns null.
     */
    public static JSONArray mergeJsonArrays(JSONArray json1, JSONArray json2) {
        if (null == json1 || json1.length() == 0) {
            return json2;
        }

        if (null == json2 || json2.length() == 0) {
            return json1;
        }

        try {
            String jsonArray1 = json1.toString();
            String jsonArray2 = json2.toString();
            String subJson1 = jsonArray1.substring(jsonArray1.indexOf("[") + 1, jsonArray1.lastIndexOf("]"));
            String subJson2 = jsonArray2.substring(jsonArray2.indexOf("[") + 1, jsonArray2.lastIndexOf("]"));
            String newJson = "[" + subJson1 + "," + subJson2 + "]";

            return new JSONArray(newJson);
        } catch (Exception e) {
            Logger2.error(logTag, e.toString());
            return null;
        }
    }

    /**
     * Entries with a null or empty key are skipped, and null values are stored as empty strings,
     * so every stored value is a string.
     */
    public static JSONObject toJsonObject(Map<String, String> map) throws JSONException {
        JSONObject object = new JSONObject();
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry pair = (Map.Entry) iterator.next();
            String key = (String)pair.getKey();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            String value = (String)pair.getValue();
            if (value == null) {
                value = "";
            }
            object.put(key, value);
        }
        return object;
    }

    public static boolean isEmptyJsonString(String jsonString)
    {
        // Only the exact literals count, so "[ ]" or "{ }" with spaces is not empty.
        if( TextUtils.isEmpty( jsonString ) || "[]".equals( jsonString ) || "{}".equals( jsonString ) ) {
            return true;
        }
        return false;
    }

    public static boolean isEmptyJsonArray(JSONArray jsonArray)
    {
        if( jsonArray == null || jsonArray.length() == 0 ) {
            return true;
        }
        return false;
    }

    public static boolean isEmptyJsonObject(JSONObject jsonObject)
    {
        if( jsonObject == null || jsonObject.length() == 0 ) {
            return true;
        }
        return false;
    }

    public static JSONArray removeJsonArrayItem(JSONArray jsonArray, int index)
    {
        // Changes the passed array and returns the same instance.
        jsonArray.remove( index );
        return jsonArray;
    }
}
