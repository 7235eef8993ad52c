package com.renvivel.perfectlib.ph.database.ymk.sku;

import android.content.ContentValues;
import android.database.Cursor;

import json.GsonHolder;

/**
 * One row of table Sku: a SKU's id and guid, names, vendor, dates, feature type and subtype, its info and extra info
 * (JSON), customer, default, deleted and hidden flags. Made from a downloaded Sku (its items go to SkuItem).
 */
public final class SkuEntity {
    /** No SKU: what a lookup of an unknown guid gives. */
    public static final SkuEntity EMPTY = new SkuEntity(new ContentValues());

    private final ContentValues values;

    public SkuEntity(Sku sku) {
        this(new ContentValues());
        values.put("skuId", sku.skuId);
        values.put("skuGuid", sku.skuGUID);
        values.put("name", sku.skuName);
        values.put("longName", sku.skuLongName);
        values.put("isDefault", sku.isDefault ? 1 : 0);
        values.put("vendor", sku.vendor);
        values.put("startDate", sku.startDate);
        values.put("endDate", sku.endDate);
        values.put("featureType", sku.type);
        values.put("featureSubtype", sku.subType);
        values.put("lastModified", sku.lastModified);
        values.put("info", GsonHolder.gson.toJson(sku.info));
        values.put("customerId", sku.customerId);
        values.put("isDeleted", 0);
        values.put("extraInfo", GsonHolder.gson.toJson(sku.extraInfo));
        values.put("hidden", sku.hidden);
    }

    private SkuEntity(ContentValues values) {
        this.values = values;
    }

    /** A SKU that is no stored row: one a SKU set stands for (see DalveTroManager.findSkuByDalveTroId). */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final ContentValues values = new ContentValues();

        private Builder() {
        }

        /** The SKU id: a marker such as "SKU_SET_SKU_ID" for a SKU set's SKU. */
        public Builder column(String skuId) {
            values.put("skuId", skuId);
            return this;
        }

        /** The SKU's guid. */
        public Builder value(String skuGuid) {
            values.put("skuGuid", skuGuid);
            return this;
        }

        public Builder setDalveTroId(String dalveTroId) {
            values.put("dalveTroId", dalveTroId);
            return this;
        }

        public Builder setItemGuid(String itemGuid) {
            values.put("itemGuid", itemGuid);
            return this;
        }

        public SkuEntity build() {
            return new SkuEntity(new ContentValues(values));
        }
    }

    /** The row the cursor is on. */
    static SkuEntity fromCursor(Cursor cursor) {
        final ContentValues values = new ContentValues();
        for (String column : DatabaseUpgradeUtil.COLUMNS) {
            final int index = cursor.getColumnIndex(column);
            if (index >= 0 && !cursor.isNull(index)) {
                values.put(column, cursor.getString(index));
            }
        }
        return new SkuEntity(values);
    }

    ContentValues toValues() {
        return new ContentValues(values);
    }

    public String getGuid() {
        return text("skuGuid");
    }

    /** The SKU's id in the cache: its guid. */
    public String getId() {
        return getGuid();
    }

    public long getSkuId() {
        final Long id = values.getAsLong("skuId");
        return id == null ? -1 : id;
    }

    /** The feature type ("lipstick", "watch", ...). */
    public String getType() {
        return text("featureType");
    }

    public String getItemSubType() {
        return text("featureSubtype");
    }

    public String getName() {
        return text("name");
    }

    public String getLongName() {
        return text("longName");
    }

    public String getVendor() {
        return text("vendor");
    }

    public long getLastModified() {
        final Long time = values.getAsLong("lastModified");
        return time == null ? -1 : time;
    }

    /** The SKU's info as stored (JSON of Sku.SkuInfo2). */
    public String getInfo() {
        return text("info");
    }

    /** The SKU's extra info as stored (JSON of Sku.ExtraInfo). */
    public String getExtraInfo() {
        return text("extraInfo");
    }

    private String text(String column) {
        final String value = values.getAsString(column);
        return value == null ? "" : value;
    }
}
