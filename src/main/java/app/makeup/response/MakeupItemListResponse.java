package app.makeup.response;

import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupItemMetadata;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * The makeup item (look metadata) list answer, {"items": [metadata, ..]} (this build's shape, see MakeupItemMetadata);
 * a null entry stays null, for the handler to log.
 */
public final class MakeupItemListResponse {

    private final List<MakeupItemMetadata> items = new ArrayList<>();

    public MakeupItemListResponse(String json) throws JSONException, ParseException {
        final JSONArray array = new JSONObject(json).optJSONArray("items");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                final JSONObject item = array.optJSONObject(i);
                items.add(item != null ? new MakeupItemMetadata(item) : null);
            }
        }
    }

    public List<MakeupItemMetadata> getItems() {
        return items;
    }
}
