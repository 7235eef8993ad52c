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
 * One entry of the bundled look metadata the content preloader reads (LOOK/metadata.json; this build's shape): the
 * look item's keys (guid, lastModified, name, thumbnail, downloadUrl, funStickerId, ...) with the preload's own
 * "type" (Look, NailLook, or a reference element's type such as Earrings or EyeWear), "contentZip" (the zip's
 * name in the look's folder) and "references" [{"elementGuid"}] (the reference elements a look needs). As a look's
 * data source it answers as its look item (getItemMetadata).
 */
public final class MakeupMetadata implements MakeupDataSource {

    private final String type;
    private final String contentZip;
    private final List<Reference> references = new ArrayList<>();
    private final MakeupItemMetadata itemMetadata;

    public MakeupMetadata(JSONObject json) throws JSONException, ParseException {
        this.type = json.optString("type");
        this.contentZip = json.optString("contentZip");
        final JSONArray items = json.optJSONArray("references");
        for (int i = 0; items != null && i < items.length(); i++) {
            references.add(new Reference(items.getJSONObject(i).optString("elementGuid")));
        }
        // The look handlers, the look store and the look download read a look item; its type is the look kind.
        final JSONObject item = new JSONObject(json.toString());
        item.put("type", "NailLook".equalsIgnoreCase(type) ? LookTable.Type.NAIL.typeName
                : "Look".equalsIgnoreCase(type) ? LookTable.Type.MAKEUP.typeName : LookTable.Type.JEWELRY.typeName);
        this.itemMetadata = new MakeupItemMetadata(item);
    }

    @Override
    public String getGuid() {
        return itemMetadata.getGuid();
    }

    public String getType() {
        return type;
    }

    @Override
    public long getLastModified() {
        return itemMetadata.getLastModified();
    }

    public String getContentZip() {
        return contentZip;
    }

    public List<Reference> getReferences() {
        return Collections.unmodifiableList(references);
    }

    /** This entry as the look item the look handlers, MakeupItemDao and the look download take. */
    public MakeupItemMetadata getItemMetadata() {
        return itemMetadata;
    }

    @Override
    public LookInfo.Category getCategory() {
        return itemMetadata.getCategory();
    }

    @Override
    public String getName() {
        return itemMetadata.getName();
    }

    @Override
    public String getDescription() {
        return itemMetadata.getDescription();
    }

    @Override
    public String getThumbnailPath() {
        return itemMetadata.getThumbnailPath();
    }

    @Override
    public int getStatusCode() {
        return itemMetadata.getStatusCode();
    }

    @Override
    public String getDownloadUrl() {
        return itemMetadata.getDownloadUrl();
    }

    @Override
    public long getSize() {
        return itemMetadata.getSize();
    }

    @Override
    public String getFunStickerId() {
        return itemMetadata.getFunStickerId();
    }

    @Override
    public List<SkuItem> getSkuItems() {
        return itemMetadata.getSkuItems();
    }

    @Override
    public String getInnerFileUrl() {
        return itemMetadata.getInnerFileUrl();
    }

    @Override
    public LookComponentSource getComponentSource() {
        return itemMetadata.getComponentSource();
    }

    /** A reference element a look needs. */
    public static final class Reference {
        public final String elementGuid;

        Reference(String elementGuid) {
            this.elementGuid = elementGuid;
        }
    }
}
