package com.renvivel.perfectlib.ph.database.ymk.dalvetro;

import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import json.GsonHolder;

/**
 * One wearing style of a SKU set, a row of table DalveTroWearingStyle: its guid and, from its metadata JSON (the
 * supported pattern's layout; the names of this build's choice), the palette colours it is worn in (lipstick sets)
 * and the SKU items it is made of (jewelry sets).
 */
public final class DalveTroWearingStyle {

    public transient String wearingStyleGuid = "";

    @SerializedName("color_references")
    public List<ColorReference> colorReferences = Collections.emptyList();

    @SerializedName("patterns")
    public List<PatternReference> patterns = Collections.emptyList();

    /** One palette colour of the style with its intensity; a value the metadata leaves out (or null) is 0. */
    public static final class ColorReference {
        @SerializedName("palette_guid")
        public String paletteGuid = "";

        @SerializedName("palette_color_index")
        public int paletteColorIndex;

        @SerializedName("color_intensity")
        public int colorIntensity;
    }

    /** One SKU item of the style: the SKU (product) guid and its item guid, and a jewelry item's placement. */
    public static final class PatternReference {
        @SerializedName("sku_guid")
        public String skuGuid = "";

        @SerializedName("item_guid")
        public String itemGuid = "";

        /** Bracelet: the object distance ratio (as a bracelet mask's object_distance_ratio). */
        @SerializedName("object_distance_ratio")
        public float objectDistanceRatio;

        /** Ring: the object distance ratios on the back of the hand and the palm side. */
        @SerializedName("object_distance_ratio_back")
        public float objectDistanceRatioBack;

        @SerializedName("object_distance_ratio_palm")
        public float objectDistanceRatioPalm;

        /** Ring: the finger ("fore", "middle", "ring", "little"; RingPosition.of). */
        @SerializedName("position")
        public String position = "";
    }

    /** The row the cursor is on; empty metadata gives a style without colours or patterns. */
    public static DalveTroWearingStyle fromCursor(Cursor cursor) {
        final DalveTroWearingStyle style =
                GsonHolder.gson.fromJson(cursor.getString(cursor.getColumnIndexOrThrow("Metadata")), DalveTroWearingStyle.class);
        final DalveTroWearingStyle result = style != null ? style : new DalveTroWearingStyle();
        if (result.colorReferences == null) {
            result.colorReferences = Collections.emptyList();
        }
        if (result.patterns == null) {
            result.patterns = Collections.emptyList();
        }
        result.wearingStyleGuid = cursor.getString(cursor.getColumnIndexOrThrow("WearingStyleGuid"));
        return result;
    }
}
