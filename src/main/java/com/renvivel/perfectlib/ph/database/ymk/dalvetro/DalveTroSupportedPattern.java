package com.renvivel.perfectlib.ph.database.ymk.dalvetro;

import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import json.GsonHolder;

/**
 * One supported pattern of an eye or hair SKU set, a row of table DalveTroSupportedPattern: its guid and, from its
 * metadata JSON (the layout the 1.32 upgrade writes), the pattern, thumbnail, ombre range and line offset, and the
 * palette colours the pattern is worn in.
 */
public final class DalveTroSupportedPattern {

    public transient String supportedPatternGuid = "";

    @SerializedName("pattern_guid")
    public String patternGuid = "";

    public String thumbnail = "";

    @SerializedName("ombre_range")
    public float ombreRange;

    @SerializedName("ombre_line_offset")
    public float ombreLineOffset;

    @SerializedName("color_references")
    public List<ColorReference> colorReferences = Collections.emptyList();

    /** One palette colour of the pattern with its intensities; a value the metadata leaves out (or null) is 0. */
    public static final class ColorReference {
        @SerializedName("palette_guid")
        public String paletteGuid = "";

        @SerializedName("palette_color_index")
        public int paletteColorIndex;

        @SerializedName("color_intensity")
        public int colorIntensity;

        @SerializedName("shine_intensity")
        public int shineIntensity;

        @SerializedName("shimmer_intensity")
        public int shimmerIntensity;
    }

    /** The row the cursor is on; empty metadata gives a pattern without colours. */
    public static DalveTroSupportedPattern fromCursor(Cursor cursor) {
        final DalveTroSupportedPattern pattern =
                GsonHolder.gson.fromJson(cursor.getString(cursor.getColumnIndexOrThrow("Metadata")), DalveTroSupportedPattern.class);
        final DalveTroSupportedPattern result = pattern != null ? pattern : new DalveTroSupportedPattern();
        if (result.colorReferences == null) {
            result.colorReferences = Collections.emptyList();
        }
        result.supportedPatternGuid = cursor.getString(cursor.getColumnIndexOrThrow("SupportedPatternGuid"));
        return result;
    }
}
