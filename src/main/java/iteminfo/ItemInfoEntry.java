package iteminfo;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import beauty.util.TemplateUtils;
import json.GsonHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * One pattern-palette link of a parsed template (the PatternPaletteInfo columns): the pattern, the
 * palette it is coloured with, the palette colour indexes, the source, the colour count, the colour
 * intensities, radius and hidden intensity, and the pattern's further attributes.
 */
public final class ItemInfoEntry {

    /** No further attributes. */
    public static final PatternSpec DEFAULT_VALUE = new PatternSpec(new JsonObject(), false);

    private final String patternGuid;
    private final String paletteGuid;
    private final String paletteColorIndex;
    private final String source;
    private final int colorCount;
    private final String colorIntensities;
    private final String radius;
    private final String hiddenIntensity;
    private final PatternSpec spec;

    public ItemInfoEntry(String patternGuid, String paletteGuid, String source, int colorCount, String colorIntensities,
                         String radius, String hiddenIntensity, PatternSpec spec) {
        this(patternGuid, paletteGuid, "", source, colorCount, colorIntensities, radius, hiddenIntensity, spec);
    }

    public ItemInfoEntry(String patternGuid, String paletteGuid, String paletteColorIndex, String source, int colorCount,
                         String colorIntensities, String radius, String hiddenIntensity, PatternSpec spec) {
        this.patternGuid = patternGuid;
        this.paletteGuid = paletteGuid;
        this.paletteColorIndex = paletteColorIndex;
        this.source = source;
        this.colorCount = colorCount;
        this.colorIntensities = colorIntensities;
        this.radius = radius;
        this.hiddenIntensity = hiddenIntensity;
        this.spec = spec;
    }

    /** The palette this entry colours its pattern with. */
    public String getGuid() {
        return paletteGuid;
    }

    public String getPatternGuid() {
        return patternGuid;
    }

    /** The palette colour indexes this entry uses (a merged look pattern lists several, comma-separated). */
    public String getPaletteColorIndex() {
        return paletteColorIndex;
    }

    /** The palette colour indexes as numbers, in order; none gives an empty list. */
    public List<Integer> getColorIndexList() {
        return parseList(paletteColorIndex);
    }

    /** The colour intensities as stored: a comma list by colour position. */
    public String getColorIntensity() {
        return colorIntensities;
    }

    /** The colour intensities by colour position; a blank or malformed position is -1. */
    public List<Integer> getColorIntensityList() {
        return parseList(colorIntensities);
    }

    /** A palette colour index list ("0, 2") as numbers, in order. */
    public static List<Integer> parseIndexes(String commaList) {
        return parseList(commaList);
    }

    private static List<Integer> parseList(String commaList) {
        final List<Integer> values = new ArrayList<>();
        if (!TextUtils.isEmpty(commaList)) {
            for (String value : commaList.split(",")) {
                values.add(TemplateUtils.parseInt(value));
            }
        }
        return values;
    }

    /** The radius intensity as stored ("" or -1: unset). */
    public String getRadius() {
        return radius;
    }

    /** The hidden (secondary) intensity as stored ("" or -1: unset). */
    public String getHiddenIntensity() {
        return hiddenIntensity;
    }

    /** The link's further properties (lip liner, ombre, under-eye, brow values). */
    public pattern.PatternPaletteInfo.Properties getProperties() {
        return new pattern.PatternPaletteInfo.Properties(spec.attributes);
    }

    /** The same link with other palette colour indexes. */
    public ItemInfoEntry withPaletteColorIndex(String index) {
        return new ItemInfoEntry(patternGuid, paletteGuid, index, source, colorCount, colorIntensities, radius,
                hiddenIntensity, spec);
    }

    /** The entry as a PatternPaletteInfo row. */
    public ContentValues toValues() {
        final ContentValues values = new ContentValues();
        values.put("PatternGUID", patternGuid);
        values.put("PaletteGUID", paletteGuid);
        values.put("PaletteColorIndex", paletteColorIndex);
        values.put("Source", source);
        values.put("ColorCount", colorCount);
        values.put("ColorIntensities", colorIntensities);
        values.put("Radius", radius);
        values.put("HiddenIntensity", hiddenIntensity);
        values.put("extra", GsonHolder.gson.toJson(spec.attributes));
        return values;
    }

    /** A pattern's further attributes (keys without the "attr_" prefix) and the flag the parsers pass with them. */
    public static final class PatternSpec {
        public final JsonObject attributes;
        public final boolean flag;

        public PatternSpec(JsonObject attributes, boolean flag) {
            this.attributes = attributes;
            this.flag = flag;
        }
    }
}
