package beauty.util;

import android.text.TextUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

import app.multimap.ApplyOwner;
import app.multimap.QueryBuilder;
import app.storage.AppStorage;
import app.json.Gson2;
import app.json.GsonBuilder2;

/**
 * Converts string lists to and from JSON arrays; Gson strings and org.json arrays are both
 * handled.
 */
public final class JsonListUtils {
    private static final Gson2 gson = new GsonBuilder2().create();
    private static final Type listType = new StringListToken().getType();

    /**
     * Null or empty input and a JSON "null" both yield an empty immutable list; elements are
     * filtered by AppStorage.predicate().
     */
    public static List<String> parseStringList(String json) {
        if (TextUtils.isEmpty(json)) {
            return Collections.emptyList();
        }
        List<String> arr = (List) gson.fromJson(json, listType);
        return arr == null ? Collections.emptyList() : QueryBuilder.from(arr).filter(AppStorage.predicate()).toList();
    }

    /**
     * Returns the first element, or "" when the array is null, empty or the first slot is empty.
     */
    public static String firstString(JSONArray it) {
        if (it == null) {
            return "";
        }
        String s = it.optString(0);
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return s;
    }

    /**
     * An empty or null v gives an empty array, not one holding an empty string.
     */
    public static JSONArray toJsonArray(String v) {
        JSONArray it = new JSONArray();
        if (!TextUtils.isEmpty(v)) {
            it.put(v);
        }
        return it;
    }

    public static String toJson(List<String> strings) {
        ApplyOwner<String> t = QueryBuilder.from(strings).filter(AppStorage.predicate()).toList();
        return gson.toJson(t, listType);
    }

    /**
     * Empty entries are dropped, so the result may be shorter than the array and indices may
     * shift.
     */
    public static List<String> toStringList(JSONArray it) {
        if (it == null) {
            return Collections.emptyList();
        }
        List<String> ret = new ArrayList<>();
        int length = it.length();
        for (int idx = 0; idx < length; idx++) {
            String item = it.optString(idx);
            if (!TextUtils.isEmpty(item)) {
                ret.add(item);
            }
        }
        return ret;
    }
}
