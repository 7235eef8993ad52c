package com.renvivel.perfectlib.ph.database.ymk.makeup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import looks.LookInfo;
import lookdb.LookTable;

/**
 * One look's metadata from the makeup item list (this build's shape: guid, type MAKEUP/NAIL/JEWELRY, lastModified,
 * statusCode 0 = listed, 1 = not found, 2 = not supported, name, description, thumbnail, downloadUrl,
 * downloadFileSize, funStickerId, and the optional skuItems [{guid, downloadFileSize}] and innerFileUrl); the JSON is kept as given, to be stored and parsed again.
 */
public final class MakeupItemMetadata implements MakeupDataSource {

    private final JSONObject json;
    private final String guid;
    private final LookTable.Type type;
    private final long lastModified;
    private final int statusCode;
    private final String name;
    private final String description;
    private final String thumbnail;
    private final String downloadUrl;
    private final long size;
    private final String funStickerId;
    private final List<SkuItem> skuItems = new ArrayList<>();
    private final String innerFileUrl;

    public MakeupItemMetadata(JSONObject json) throws JSONException, ParseException {
        this.json = json;
        this.guid = json.getString("guid");
        this.type = LookTable.Type.of(json.optString("type"));
        this.lastModified = json.optLong("lastModified");
        this.statusCode = json.optInt("statusCode");
        this.name = json.optString("name");
        this.description = json.optString("description");
        this.thumbnail = json.optString("thumbnail");
        this.downloadUrl = json.optString("downloadUrl");
        this.size = json.optLong("downloadFileSize");
        this.funStickerId = json.optString("funStickerId");
        final JSONArray items = json.optJSONArray("skuItems");
        for (int i = 0; items != null && i < items.length(); i++) {
            final JSONObject item = items.getJSONObject(i);
            skuItems.add(new SkuItem(item.getString("guid"), item.optLong("downloadFileSize")));
        }
        this.innerFileUrl = json.optString("innerFileUrl");
    }

    /** The look's category is its type (makeup, nail or jewelry). */
    @Override
    public LookInfo.Category getCategory() {
        return LookInfo.Category.valueOf(type.name());
    }

    @Override
    public String getGuid() {
        return guid;
    }

    public LookTable.Type getType() {
        return type;
    }

    @Override
    public long getLastModified() {
        return lastModified;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getThumbnailPath() {
        return thumbnail;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public long getSize() {
        return size;
    }

    /** The fun sticker the look needs, "" for none. */
    @Override
    public String getFunStickerId() {
        return funStickerId;
    }

    @Override
    public List<SkuItem> getSkuItems() {
        return Collections.unmodifiableList(skuItems);
    }

    @Override
    public String getInnerFileUrl() {
        return innerFileUrl;
    }

    /** This build's item list gives no components: a look is taken from its zip. */
    @Override
    public LookComponentSource getComponentSource() {
        return null;
    }

    public JSONObject getMetadataJson() {
        return json;
    }
}
