package com.renvivel.perfectlib.ph.database.ymk.dalvetro;

import android.database.Cursor;

/**
 * One row of table DalveTroItem: a stored SKU set's id with the SKU and item (pattern) guid it is made of.
 */
public final class DalveTroEntity {

    private final String dalveTroId;
    private final String skuId;
    private final String itemGuid;

    private DalveTroEntity(String dalveTroId, String skuId, String itemGuid) {
        this.dalveTroId = dalveTroId;
        this.skuId = skuId;
        this.itemGuid = itemGuid;
    }

    /** The row the cursor is on. */
    public static DalveTroEntity fromCursor(Cursor cursor) {
        return new DalveTroEntity(cursor.getString(cursor.getColumnIndexOrThrow("DalveTroId")),
                cursor.getString(cursor.getColumnIndexOrThrow("SkuGuid")),
                cursor.getString(cursor.getColumnIndexOrThrow("ItemGuid")));
    }

    public String getDalveTroId() {
        return dalveTroId;
    }

    /** The guid of the SKU the set stands for ("" for a set of a pattern alone). */
    public String getSkuId() {
        return skuId;
    }

    public String getItemGuid() {
        return itemGuid;
    }
}
