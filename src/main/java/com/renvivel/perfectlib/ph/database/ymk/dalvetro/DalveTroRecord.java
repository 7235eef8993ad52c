package com.renvivel.perfectlib.ph.database.ymk.dalvetro;

import android.database.Cursor;

import app.sdkinit.SettingsHolder;

import com.renvivel.common.gson.Gsonlizable;

/**
 * One row of table DalveTro: a stored SKU set, its id, feature type and details (the metadata JSON).
 */
public final class DalveTroRecord {

    private final String guid;
    private final String featureType;
    private final Details details;

    private DalveTroRecord(String guid, String featureType, Details details) {
        this.guid = guid;
        this.featureType = featureType;
        this.details = details != null ? details : new Details();
    }

    /** The row the cursor is on. */
    public static DalveTroRecord fromCursor(Cursor cursor) {
        final String metadata = cursor.getString(cursor.getColumnIndexOrThrow("Metadata"));
        return new DalveTroRecord(cursor.getString(cursor.getColumnIndexOrThrow("DalveTroID")),
                cursor.getString(cursor.getColumnIndexOrThrow("Type")),
                metadata == null || metadata.isEmpty() ? null : SettingsHolder.GSON.fromJson(metadata, Details.class));
    }

    public String getGuid() {
        return guid;
    }

    public String getFeatureType() {
        return featureType;
    }

    public Details getDetails() {
        return details;
    }

    @Gsonlizable
    public static final class Details {
        public final String name;

        Details() {
            name = "";
        }
    }
}
