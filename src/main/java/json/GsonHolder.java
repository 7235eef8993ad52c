package json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The one Gson the SDK's JSON models are read and written with; null members are written as null.
 */
public final class GsonHolder {

    public static final Gson gson = new GsonBuilder().serializeNulls().create();

    private GsonHolder() {
    }

    /** The text member key of a JSON object, or fallback when it is absent or not a plain value. */
    public static String getString(JsonObject node, String key, String fallback) {
        final JsonElement value = node.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : fallback;
    }
}
