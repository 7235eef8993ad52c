package makeup.template;

import beauty.util.TemplateUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A template's name node as Gson reads it: the name in each language, keyed by language (enu, cht, ...); a value
 * is the text itself, a list whose first entry is it, or a node with it as inner_text.
 */
public final class ItemMode extends HashMap<String, JsonElement> {

    /** The name as the stored description JSON: every language, "" where the node has none. */
    public static JSONObject toDisplayName(ItemMode mode) {
        final Map<String, String> names = new LinkedHashMap<>();
        for (TemplateUtils.Language lang : TemplateUtils.Language.values()) {
            names.put(lang.name(), textOf(mode.get(lang.name())));
        }
        return new JSONObject(names);
    }

    private static String textOf(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return "";
        }
        if (value.isJsonArray()) {
            return value.getAsJsonArray().size() == 0 ? "" : textOf(value.getAsJsonArray().get(0));
        }
        if (value.isJsonObject()) {
            final JsonObject node = value.getAsJsonObject();
            return node.has("inner_text") ? textOf(node.get("inner_text")) : "";
        }
        return value.getAsString().trim();
    }
}
