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
    private final long lastModified;

    private DalveTroRecord(String guid, String featureType, Details details, long lastModified) {
        this.guid = guid;
        this.featureType = featureType;
        this.details = details != null ? details : new Details();
        this.lastModified = lastModified;
    }

    /** The row the cursor is on. */
    public static DalveTroRecord fromCursor(Cursor cursor) {
        final String metadata = cursor.getString(cursor.getColumnIndexOrThrow("Metadata"));
        return new DalveTroRecord(cursor.getString(cursor.getColumnIndexOrThrow("DalveTroID")),
                cursor.getString(cursor.getColumnIndexOrThrow("Type")),
                metadata == null || metadata.isEmpty() ? null : SettingsHolder.GSON.fromJson(metadata, Details.class),
                cursor.getLong(cursor.getColumnIndexOrThrow("LastModified")));
    }

    public String getGuid() {
        return guid;
    }

    public String getFeatureType() {
        return featureType;
    }

    /** The server's last change of the set (0 when none was stored). */
    public long getLastModified() {
        return lastModified;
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
