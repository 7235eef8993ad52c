/*
 * Holds one parsed effect as immutable strings, built through Builder, which takes the four
 * identifying values up front and fills the rest with chained setters that have defaults. The
 * intensity and colour-info parts are stored as JSON text. IntensityInfo and ColorInfo build that
 * JSON key by key through the shared put helper and read it back through parse. So the text of
 * toJsonObject() can be stored in intensityJson or colorInfoJson and read back with fromJson.
 */
package beauty.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * One effect of a parsed look (preset): its id, the look, pattern and effect type, the colour rows (palette id and
 * colour count), the intensity and colour-info JSON, its index in the look and its style.
 */
public final class ColorEffect {
    /**
     * These fields take the builder's values at build time, so later builder calls leave an effect
     * that is already built unchanged.
     */
    public final String id;
    public final String lookGuid;
    public final String patternGuid;
    public final String effectType;
    /**
     * Null unless setPalette was called; both palette fields are set together.
     */
    public final String paletteId;
    public final String colorCount;
    /**
     * Both JSON fields default to "{}", which fromJson reads as an empty object, so an effect
     * without them still parses and its getters return their empty values.
     */
    public final String intensityJson;
    /**
     * Kept as text and empty when unset.
     */
    public final String index;
    public final String colorInfoJson;
    public final String styleId;

    private ColorEffect(Builder b) {
        id = b.id;
        lookGuid = b.lookGuid;
        patternGuid = b.patternGuid;
        effectType = b.effectType;
        paletteId = b.paletteId;
        colorCount = b.colorCount;
        intensityJson = b.intensityJson;
        index = b.index;
        colorInfoJson = b.colorInfoJson;
        styleId = b.styleId;
    }

    /**
     * The four constructor values are final; every setter returns this so calls can chain, and
     * repeating a setter replaces the earlier value.
     */
    public static final class Builder {
        private final String id;
        private final String lookGuid;
        private final String patternGuid;
        private final String effectType;
        private String paletteId;
        private String colorCount;
        private String intensityJson = "{}";
        private String index = "";
        private String colorInfoJson = "{}";
        private String styleId;

        public Builder(String id, String lookGuid, String patternGuid, String effectType) {
            this.id = id;
            this.lookGuid = lookGuid;
            this.patternGuid = patternGuid;
            this.effectType = effectType;
        }

        public Builder setPalette(String paletteId, String colorCount) {
            this.paletteId = paletteId;
            this.colorCount = colorCount;
            return this;
        }

        public Builder setIntensityJson(String intensityJson) {
            this.intensityJson = intensityJson;
            return this;
        }

        public Builder setIndex(String index) {
            this.index = index;
            return this;
        }

        public Builder setColorInfoJson(String colorInfoJson) {
            this.colorInfoJson = colorInfoJson;
            return this;
        }

        public Builder setStyleId(String styleId) {
            this.styleId = styleId;
            return this;
        }

        /**
         * Can be called more than once; each call gives a separate effect holding the builder's
         * current values.
         */
        public ColorEffect build() {
            return new ColorEffect(this);
        }
    }

    /**
     * Used by both fromJson methods: a JSONException from malformed text, or a
     * NullPointerException, gives an empty object instead of an exception. For example,
     * parse("{bad") returns {} and every ColorInfo getter then returns "" or 0.
     */
    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }

    /**
     * A null value is written as "", so the key stays present and optString reads it as empty.
     * JSONObject.put throws JSONException for NaN or infinite numbers; that exception becomes an
     * IllegalArgumentException whose message is the key, so setters declare nothing.
     */
    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value == null ? "" : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    /** An effect's intensities: intensity, hidden (shine) intensity, radius and the eyebrow shape values. */
    public static final class IntensityInfo {
        private final JSONObject json;

        private IntensityInfo(JSONObject json) {
            this.json = json;
        }

        /** The intensities as stored (toJsonObject's JSON); malformed JSON gives none. */
        public static IntensityInfo fromJson(String json) {
            return new IntensityInfo(parse(json));
        }

        /**
         * Returns the wrapped object itself, not a copy, so changes made to it show up in this
         * info.
         */
        public JSONObject toJsonObject() {
            return json;
        }

        public static final class Builder {
            private final JSONObject json = new JSONObject();

            public Builder setIntensity(int intensity) {
                put(json, "intensity", intensity);
                return this;
            }

            public Builder setHiddenIntensity(int hiddenIntensity) {
                put(json, "hidden_intensity", hiddenIntensity);
                return this;
            }

            public Builder setRadius(int radius) {
                put(json, "radius", radius);
                return this;
            }

            /**
             * Writes seven keys, the definition as an integer and the six floats as numbers; for
             * example, a definition of 2 and a curvature of 0.5f give browdefinition 2 and
             * browcurvature 0.5. A NaN float throws at its key after the earlier keys are already
             * written.
             */
            public Builder setBrowValues(int definition, float curvature, float thickness, float positionX,
                                         float positionY, float headLocation, float tailLocation) {
                put(json, "browdefinition", definition);
                put(json, "browcurvature", curvature);
                put(json, "browthickness", thickness);
                put(json, "browpositionx", positionX);
                put(json, "browpositiony", positionY);
                put(json, "browheadlocation", headLocation);
                put(json, "browtaillocation", tailLocation);
                return this;
            }

            /**
             * The built info wraps this builder's own object, so setter calls made after build
             * also change it.
             */
            public IntensityInfo build() {
                return new IntensityInfo(json);
            }
        }
    }

    /** An effect's colour settings, keyed by the template's element names. */
    public static final class ColorInfo {
        private final JSONObject json;

        private ColorInfo(JSONObject json) {
            this.json = json;
        }

        /** The colour settings as stored (toJsonObject's JSON); malformed JSON gives none. */
        public static ColorInfo fromJson(String json) {
            return new ColorInfo(parse(json));
        }

        public JSONObject toJsonObject() {
            return json;
        }

        /** The palette the effect takes its colours from. */
        public String getColorLabel() {
            return json.optString("palette_guid");
        }

        /** The index of the effect's colour in its palette. */
        public int getColorIndex() {
            // optInt gives 0 when the key is absent or its value is not numeric, such as the ""
            // that put writes for null. So an effect without a palette index reads as index 0.
            return json.optInt("palette_color_index");
        }

        /** The index of the pattern mask the colour is drawn on, which orders a pattern's colours. */
        public int getColorValue() {
            // Written by setMaskIndex: for example, setMaskIndex(2) makes this return 2, and
            // without that call it returns 0.
            return json.optInt("pattern_mask_index");
        }

        /** A nail effect's finger (the template's nail_position; empty when none). */
        public String getPositionLabel() {
            return json.optString("nail_position");
        }

        /*
         * A nail effect's material values as the template gives them (empty when unset), in the slots the nail template
         * takes them: index = transparency, width = contrast, angle = reflection, height = roughness, texture = finish
         * type. Depth, layer and priority (a pattern's colour index, priority and z order) have no template element,
         * so they read empty and the pattern's values stay.
         */
        public String getIndex() {
            return json.optString("transparency");
        }

        public String getWidth() {
            return json.optString("contrast");
        }

        public String getAngle() {
            return json.optString("reflection");
        }

        public String getHeight() {
            return json.optString("roughness");
        }

        public String getTextureUrl() {
            return json.optString("finish_type");
        }

        /**
         * The Builder has no setter for depth, layer or priority, so only JSON passed to fromJson
         * can hold them.
         */
        public String getDepth() {
            return json.optString("depth");
        }

        public String getLayer() {
            return json.optString("layer");
        }

        public String getPriority() {
            return json.optString("priority");
        }

        public static final class Builder {
            private final JSONObject json = new JSONObject();

            /**
             * Every public setter goes through this method, so each one writes one key through put
             * and returns this for chaining.
             */
            private Builder set(String key, Object value) {
                put(json, key, value);
                return this;
            }

            /**
             * Setter names and key names differ in several places: setId writes palette_guid,
             * which getColorLabel reads, and setDalveTro writes sku_set.
             */
            public Builder setId(String v) { return set("palette_guid", v); }
            public Builder setScale(float v) { return set("scale", v); }
            public Builder setGlobalIntensity(int v) { return set("global_intensity", v); }
            public Builder setColoredMaskIndex(int v) { return set("colored_mask_index", v); }
            public Builder setPosition(String v) { return set("position", v); }
            public Builder setFoundationMode(String v) { return set("foundation_intensity_mode", v); }
            public Builder setMaskIndex(int v) { return set("pattern_mask_index", v); }
            public Builder setPaletteColorIndex(int v) { return set("palette_color_index", v); }
            public Builder setSkuGuid(String v) { return set("sku_guid", v); }
            public Builder setDalveTro(String v) { return set("sku_set", v); }
            public Builder setOmbreRange(String v) { return set("ombre_range", v); }
            public Builder setOmbreLineOffset(String v) { return set("ombre_line_offset", v); }
            /**
             * The list is wrapped in a JSONArray, so its strings are stored as one array value.
             */
            public Builder setTextures(List<String> v) { return set("textures", new org.json.JSONArray(v)); }
            public Builder setThickness(int v) { return set("thickness", v); }
            public Builder setSmoothness(int v) { return set("smoothness", v); }
            public Builder setNailPosition(String v) { return set("nail_position", v); }
            /**
             * The nail material values are stored as strings, which getIndex, getWidth, getAngle,
             * getHeight and getTextureUrl read back.
             */
            public Builder setTransparency(String v) { return set("transparency", v); }
            public Builder setLight(String v) { return set("light", v); }
            public Builder setDiffuse(String v) { return set("diffuse", v); }
            public Builder setReflection(String v) { return set("reflection", v); }
            public Builder setContrast(String v) { return set("contrast", v); }
            public Builder setRoughness(String v) { return set("roughness", v); }
            public Builder setFinishType(String v) { return set("finish_type", v); }
            public Builder setShimmerOpacity(String v) { return set("shimmer_opacity", v); }
            public Builder setTexturedGranularity(String v) { return set("textured_granularity", v); }
            public Builder setShimmerGranularity(String v) { return set("shimmer_granularity", v); }
            public Builder setObjectDistanceRatio(String v) { return set("object_distance_ratio", v); }
            public Builder setRigidBody(String v) { return set("is_rigid_body", v); }
            public Builder setObjectDistanceRatioBack(String v) { return set("object_distance_ratio_back", v); }
            public Builder setObjectDistanceRatioPalm(String v) { return set("object_distance_ratio_palm", v); }
            public Builder setAdaptiveRotate(String v) { return set("adaptive_rotate", v); }
            public Builder setBlushTexture(String v) { return set("blush_texture", v); }
            public Builder setBlushTint(String v) { return set("blush_tint", v); }
            public Builder setBlushX(String v) { return set("blush_x", v); }
            public Builder setBlushY(String v) { return set("blush_y", v); }

            /**
             * Like IntensityInfo.Builder, the built info shares this builder's object.
             */
            public ColorInfo build() {
                return new ColorInfo(json);
            }
        }
    }
}
