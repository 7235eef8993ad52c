/*
 * Converts between string lists and JSON, either through a shared Gson instance using the
 * List<String> type from StringListToken, or through org.json JSONArray. The Gson paths drop null
 * elements, while the JSONArray reader drops empty strings.
 */
package beauty.util;

import android.text.TextUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

import com.google.common.base.Predicates;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.gson.Gson;

public final class JsonListUtils {
    private static final Gson gson = new Gson();
    private static final Type listType = new StringListToken().getType();

    /**
     * Null or empty input and a JSON "null" both yield an empty immutable list; elements are
     * filtered by Predicates.notNull().
     */
    public static List<String> parseStringList(String json) {
        if (TextUtils.isEmpty(json)) {
            return Collections.emptyList();
        }
        // Malformed JSON is not caught here, so Gson's exception reaches the caller.
        List<String> arr = (List) gson.fromJson(json, listType);
        return arr == null ? Collections.emptyList() : FluentIterable.from(arr).filter(Predicates.notNull()).toList();
    }

    public static String firstString(JSONArray it) {
        if (it == null) {
            return "";
        }
        // optString gives "" for an index that is not present, so an empty array also yields "".
        String s = it.optString(0);
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return s;
    }

    public static JSONArray toJsonArray(String v) {
        JSONArray it = new JSONArray();
        if (!TextUtils.isEmpty(v)) {
            it.put(v);
        }
        return it;
    }

    public static String toJson(List<String> strings) {
        ImmutableList<String> t = FluentIterable.from(strings).filter(Predicates.notNull()).toList();
        return gson.toJson(t, listType);
    }

    public static List<String> toStringList(JSONArray it) {
        if (it == null) {
            return Collections.emptyList();
        }
        // Returns a mutable list, except for null input, which gets the immutable empty list.
        List<String> ret = new ArrayList<>();
        int length = it.length();
        for (int idx = 0; idx < length; idx++) {
            String item = it.optString(idx);
            // Unlike parseStringList, this also skips empty strings, not only nulls.
            if (!TextUtils.isEmpty(item)) {
                ret.add(item);
            }
        }
        return ret;
    }
}
