/*
 * Holds one palette as Gson reads it: flat attribute strings plus lists that wrap per-color or
 * per-item value lists, where buildPalette reads only the first wrapper of each list. parse and
 * parseWith hand the palette to buildPalette, which appends what it derives to a caller-supplied
 * or new EffectRepository.TemplateData. Derived data includes SKU guids, color entries, styles,
 * textures, pattern entries, a palette entry and color infos. The shared TemplateData is the only
 * output and grows with each call. A palette with an empty guid, or one isAvailable reports as
 * already stored, adds nothing beyond its SKU guid.
 */
package makeup.template;

import app.idsystem.ImageDownloadTarget;
import app.idsystem.ResourceRegistry;

import android.text.TextUtils;

import feature.FeatureType;

import beauty.util.ColorEntry;
import beauty.util.TemplateUtils;
import color.ValueParser;

import com.renvivel.common.gson.Gsonlizable;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.fennero.camera.MakeupColor;
import com.renvivel.perfectlib.fennero.camera.PaletteSourceType;
import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.renvivel.perfectlib.ph.template.PaletteEntry;

import app.common.ErrorReporter;

import effect.PaletteTable;
import effect.StyleData;
import effect.TextureData;

import com.google.gson.JsonObject;
import com.google.gson.JsonElement;

import iteminfo.ItemInfoEntry;

import com.google.common.base.Optional;

import json.GsonHolder;

import app.prefs.CollectionUtils;
import app.prefs.Logger2;

import java.util.ArrayList;

import org.json.JSONObject;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Gsonlizable
public final class PaletteData {
    /**
     * Instance built by the private constructor, so every string is empty and every list is an
     * immutable empty list.
     */
    public static final PaletteData EMPTY = new PaletteData();

    /**
     * The attr_ strings hold raw text; numeric ones are parsed only where buildPalette needs a
     * number, and the rest are copied as text into the palette entry or its material JSON.
     */
    public final String attr_sku_guid;
    public final String attr_guid;
    public final String attr_thumbnail;
    public final String attr_color_number;
    public final String attr_subtype;
    /**
     * Comma-separated, one value per regular color by position, for example "80,60" gives color 0
     * intensity 80, color 1 intensity 60 and any later color -1; attr_shine_intensities follows
     * the same rule.
     */
    public final String attr_color_intensities;
    public final String attr_shine_intensities;
    public final String attr_hair_dye_mode;
    public final String attr_transparency;
    public final String attr_light;
    public final String attr_diffuse;
    public final String attr_reflection;
    public final String attr_contrast;
    public final String attr_roughness;
    public final String attr_finish_type;
    /**
     * Only the first element is turned into the display name; an empty list gives an empty name.
     */
    public final List<ItemMode> name;
    /**
     * Each of these wrapper lists is read only at index 0, so any further elements are ignored by
     * buildPalette.
     */
    public final List<PatternGuids> patterns;
    public final List<Colors> colors;
    public final List<EngineColors> engine_colors;
    public final List<ShimmerIntensities> shimmer_intensities;
    public final List<ColorIsShimmers> color_is_shimmers;
    public final List<GlowIntensities> glow_intensities;
    public final List<ShimmerDensities> shimmer_densities;
    public final List<ShimmerGranularities> shimmer_granularities;
    public final List<StyleSet> styles;
    public final List<PatternSet> supported_patterns;
    public final List<TextureSet> textures;

    // called by Gson
    private PaletteData() {
        // Empty strings and immutable empty lists stand for whatever the JSON omits, letting
        // buildPalette test with isEmpty instead of null checks.
        attr_sku_guid = "";
        attr_guid = "";
        attr_thumbnail = "";
        attr_color_number = "";
        attr_subtype = "";
        attr_color_intensities = "";
        attr_shine_intensities = "";
        attr_hair_dye_mode = "";
        attr_transparency = "";
        attr_light = "";
        attr_diffuse = "";
        attr_reflection = "";
        attr_contrast = "";
        attr_roughness = "";
        attr_finish_type = "";
        name = Collections.emptyList();
        patterns = Collections.emptyList();
        colors = Collections.emptyList();
        engine_colors = Collections.emptyList();
        shimmer_intensities = Collections.emptyList();
        color_is_shimmers = Collections.emptyList();
        glow_intensities = Collections.emptyList();
        shimmer_densities = Collections.emptyList();
        shimmer_granularities = Collections.emptyList();
        styles = Collections.emptyList();
        supported_patterns = Collections.emptyList();
        textures = Collections.emptyList();
    }

    /**
     * Uses an empty ResourceRegistry, so the thumbnail key finds no registered resource; itemGuid
     * is what buildPalette treats as the sub-category for every entry it creates.
     */
    public final Optional<EffectRepository.TemplateData> parse(EffectRepository.TemplateData into,
                                                            String itemGuid,
                                                            PaletteSourceType paletteSourceType) {
        return parseWith(into, itemGuid, paletteSourceType, ResourceRegistry.EMPTY);
    }

    /**
     * Returns the TemplateData that buildPalette filled, which is into itself when into is not
     * null.
     */
    public final Optional<EffectRepository.TemplateData> parseWith(EffectRepository.TemplateData into,
                                                                String itemGuid,
                                                                PaletteSourceType paletteSourceType,
                                                                ResourceRegistry resourceRegistry) {
        return buildPalette(this, into, itemGuid, paletteSourceType, resourceRegistry);
    }

    /**
     * One color slot used by a supported pattern; buildPalette joins each attribute across all
     * references of a pattern into one comma-separated string.
     */
    @Gsonlizable
    public static final class ColorReference {
        public final String attr_palette_color_index;
        public final String attr_color_intensity;
        public final String attr_shine_intensity;
        public final String attr_ombre_range;
        public final String attr_ombre_line_offset;
        public final String attr_coloring_section;
        public final String attr_color_under_eye_intensity;
        public final String attr_coverage_level;

        // called by Gson
        private ColorReference() {
            attr_palette_color_index = "";
            attr_color_intensity = "";
            attr_shine_intensity = "";
            attr_ombre_range = "";
            attr_ombre_line_offset = "";
            attr_coloring_section = "";
            attr_color_under_eye_intensity = "";
            attr_coverage_level = "";
        }
    }

    /**
     * Private but still read by buildPalette, which is in the same outer class; only the first
     * ColorReferences of a pattern is used.
     */
    @Gsonlizable
    public static final class ColorReferences {
        private final List<ColorReference> color_reference = Collections.emptyList();
    }

    /**
     * A pattern the palette can be worn with; an empty attr_pattern_guid makes buildPalette skip
     * it entirely.
     */
    @Gsonlizable
    public static final class SupportedPattern {
        public final String attr_pattern_guid;
        public final String attr_thickness;
        public final String attr_smoothness;
        public final List<ColorReferences> color_references;

        // called by Gson
        private SupportedPattern() {
            attr_pattern_guid = "";
            attr_thickness = "";
            attr_smoothness = "";
            color_references = Collections.emptyList();
        }
    }

    @Gsonlizable
    public static final class PatternSet {
        public final List<SupportedPattern> pattern = Collections.emptyList();

        // called by Gson
        private PatternSet() {
        }
    }

    /**
     * attr_inner_ratio and attr_feather_strength must be numeric text, since buildPalette passes
     * them to Float.parseFloat, which throws NumberFormatException on an empty or non-numeric
     * value.
     */
    @Gsonlizable
    public static final class StyleEntry {
        public final String attr_inner_ratio;
        public final String attr_feather_strength;
        public final String inner_text;

        // called by Gson
        private StyleEntry() {
            attr_inner_ratio = "";
            attr_feather_strength = "";
            inner_text = "";
        }
    }

    @Gsonlizable
    public static final class StyleSet {
        public final List<StyleEntry> style_guid = Collections.emptyList();

        // called by Gson
        private StyleSet() {
        }
    }

    /**
     * This wrapper and the ones below each hold one value list indexed by regular color position;
     * a missing or short list makes buildPalette use -1 for that position.
     */
    @Gsonlizable
    public static final class ShimmerGranularities {
        public final List<String> shimmer_granularity = Collections.emptyList();

        // called by Gson
        private ShimmerGranularities() {
        }
    }

    @Gsonlizable
    public static final class ShimmerDensities {
        public final List<String> shimmer_density = Collections.emptyList();

        // called by Gson
        private ShimmerDensities() {
        }
    }

    @Gsonlizable
    public static final class GlowIntensities {
        public final List<String> glow_intensity = Collections.emptyList();

        // called by Gson
        private GlowIntensities() {
        }
    }

    /**
     * Each value is read by EffectRepository.parseBoolean through isShimmerAt, for regular and
     * level colors alike.
     */
    @Gsonlizable
    public static final class ColorIsShimmers {
        public final List<String> color_is_shimmer = Collections.emptyList();

        // called by Gson
        private ColorIsShimmers() {
        }
    }

    @Gsonlizable
    public static final class ShimmerIntensities {
        public final List<String> shimmer_intensity = Collections.emptyList();

        // called by Gson
        private ShimmerIntensities() {
        }
    }

    /**
     * Values are handed by position to MakeupColor.ColorParams.parseEngineColor, with null for any
     * color past the end of the list.
     */
    @Gsonlizable
    public static final class EngineColors {
        public final List<String> engine_color = Collections.emptyList();

        // called by Gson
        private EngineColors() {
        }
    }

    /**
     * color drives one entry per element; level_color entries are 12-character values decoded
     * separately, and the larger of the two sizes becomes the palette's color count.
     */
    @Gsonlizable
    public static final class Colors {
        public final List<String> level_color = Collections.emptyList();
        public final List<String> color = Collections.emptyList();

        // called by Gson
        private Colors() {
        }
    }

    /**
     * Material attributes gathered from the palette and serialized with GsonHolder.gson into the
     * palette entry as a JSON string.
     */
    @Gsonlizable
    public static class MaterialProperties {
        public final String transparency;
        public final String light;
        public final String diffuse;
        public final String reflection;
        public final String contrast;
        public final String roughness;
        public final String finishType;

        /**
         * Leaves every property null; the builder is the route buildPalette uses.
         */
        private MaterialProperties() {
            transparency = null;
            light = null;
            diffuse = null;
            reflection = null;
            contrast = null;
            roughness = null;
            finishType = null;
        }

        /**
         * Copies the builder's current values, so later setter calls on the same builder do not
         * change an already built instance.
         */
        MaterialProperties(MaterialPropertiesBuilder b) {
            transparency = b.transparency;
            light = b.light;
            diffuse = b.diffuse;
            reflection = b.reflection;
            contrast = b.contrast;
            roughness = b.roughness;
            finishType = b.finishType;
        }

        /**
         * Any property not set stays null in the built object; each setter returns the builder so
         * calls can be chained in any order.
         */
        public static final class MaterialPropertiesBuilder {
            String transparency;
            String light;
            String diffuse;
            String reflection;
            String contrast;
            String roughness;
            String finishType;

            public final MaterialPropertiesBuilder setTransparency(String transparency) {
                this.transparency = transparency;
                return this;
            }

            public final MaterialPropertiesBuilder setLight(String light) {
                this.light = light;
                return this;
            }

            public final MaterialPropertiesBuilder setDiffuse(String diffuse) {
                this.diffuse = diffuse;
                return this;
            }

            public final MaterialPropertiesBuilder setReflection(String reflection) {
                this.reflection = reflection;
                return this;
            }

            public final MaterialPropertiesBuilder setContrast(String contrast) {
                this.contrast = contrast;
                return this;
            }

            public final MaterialPropertiesBuilder setRoughness(String roughness) {
                this.roughness = roughness;
                return this;
            }

            public final MaterialPropertiesBuilder setFinishType(String finishType) {
                this.finishType = finishType;
                return this;
            }

            /**
             * Each call creates a new instance from the values set so far.
             */
            public final MaterialProperties build() {
                return new MaterialProperties(this);
            }
        }
    }

    /**
     * Reads one pattern_guid JSON object by key, passing an empty string as the fallback for every
     * getter.
     */
    static final class PatternItem {
        private final JsonObject node;

        PatternItem(JsonObject node) {
            this.node = node;
        }

        final String getInnerText() {
            return GsonHolder.getString(node, "inner_text", "");
        }

        final String getColorIntensities() {
            return GsonHolder.getString(node, "attr_color_intensities", "");
        }

        final String getHiddenIntensity() {
            return GsonHolder.getString(node, "attr_hidden_intensity", "");
        }

        /**
         * Builds a new object from every key except the three read by the getters, stripping a
         * leading "attr_", for example {"attr_thickness":"3","inner_text":"X"} becomes
         * {"thickness":"3"}. Values are deep-copied, so the spec shares no elements with the
         * source; if a stripped key equals a key already added, JsonObject.add replaces the
         * earlier value.
         */
        final ItemInfoEntry.PatternSpec toPatternSpec() {
            final JsonObject node = new JsonObject();
            for (Map.Entry<String, JsonElement> e : this.node.entrySet()) {
                String key = e.getKey();
                if ("inner_text".equals(key)) continue;
                if ("attr_color_intensities".equals(key)) continue;
                if ("attr_hidden_intensity".equals(key)) continue;
                if (key.startsWith("attr_")) {
                    key = key.substring("attr_".length());
                }
                node.add(key, e.getValue().deepCopy());
            }
            return new ItemInfoEntry.PatternSpec(node, false);
        }
    }

    @Gsonlizable
    public static final class PatternGuids {
        public final List<JsonObject> pattern_guid = Collections.emptyList();

        // called by Gson
        private PatternGuids() {
        }
    }

    /**
     * Wraps a texture element; the string constructor builds {"inner_text": v}, so its texture
     * spec comes out as an empty object.
     */
    public static final class InnerTextItem {
        private final JsonObject node;

        public InnerTextItem(JsonObject node) {
            this.node = node;
        }

        public InnerTextItem(String v) {
            node = new JsonObject();
            node.addProperty("inner_text", v);
        }

        public final String getInnerText() {
            return GsonHolder.getString(node, "inner_text", "");
        }

        /**
         * Same copy as PatternItem.toPatternSpec, except that only inner_text is dropped, so any
         * other attribute passes into the spec with its "attr_" prefix removed.
         */
        public final TextureData.Spec toTextureSpec() {
            final JsonObject node = new JsonObject();
            for (Map.Entry<String, JsonElement> e : this.node.entrySet()) {
                String key = e.getKey();
                if ("inner_text".equals(key)) continue;
                if (key.startsWith("attr_")) {
                    key = key.substring("attr_".length());
                }
                node.add(key, e.getValue().deepCopy());
            }
            return new TextureData.Spec(node, false);
        }
    }

    @Gsonlizable
    public static final class TextureSet {
        /**
         * JsonElement because an entry may be a full object or a bare string; buildPalette
         * branches on isJsonObject.
         */
        public final List<JsonElement> texture = Collections.emptyList();

        // called by Gson
        private TextureSet() {
        }
    }

    /**
     * An empty guid adds nothing; colorInfos is keyed by guid, so a repeated guid replaces the
     * earlier ColorInfo instead of adding a second one.
     */
    private static void addColorEntry(EffectRepository.TemplateData ph,
                                      String colorGuid,
                                      String subCategory,
                                      PaletteSourceType paletteSourceType) {
        if (TextUtils.isEmpty(colorGuid)) return;
        ph.colorInfos.put(colorGuid, new EffectRepository.ColorInfo(colorGuid, EffectRepository.ColorInfo.IdType.ID_SYSTEM, ValueParser.toCategory(subCategory), paletteSourceType));
    }

    /**
     * False when the list is empty or index i lies past the end of its first wrapper, so a short
     * shimmer list marks later colors as non-shimmer instead of throwing.
     */
    private static boolean isShimmerAt(List<ColorIsShimmers> list, int i) {
        return !CollectionUtils.isEmpty(list) && i < list.get(0).color_is_shimmer.size() &&
                EffectRepository.parseBoolean(list.get(0).color_is_shimmer.get(i));
    }

    /**
     * The SKU guid is recorded before the palette guid checks, so it is added even when the
     * palette itself is skipped; the result is always present, never Optional.absent.
     */
    private static Optional<EffectRepository.TemplateData> buildPalette(PaletteData that, EffectRepository.TemplateData into, String subCategory,
                                                                     PaletteSourceType paletteSourceType,
                                                                     ResourceRegistry resourceRegistry) {
        ErrorReporter.check();
        // A null target is replaced by a fresh TemplateData, which is the one returned.
        if (into == null) {
            into = new EffectRepository.TemplateData();
        }

        if (!TextUtils.isEmpty(that.attr_sku_guid)) {
            into.skuGuids.add(that.attr_sku_guid);
        }

        // Empty guid is logged and the palette is skipped; an already stored palette is skipped
        // with only a debug log.
        if (TextUtils.isEmpty(that.attr_guid)) {
            Logger2.error("IDC-Palette", "[toProcessData] palette guid is empty");
        } else if (isAvailable(that.attr_guid, paletteSourceType)) {
            Logger2.debug("IDC-Palette", "[toProcessData] skip add palette guid=" + that.attr_guid);
        } else {
            // One fresh guid shared by every color entry and by the palette entry built below,
            // tying them together.
            final String guid = EffectRepository.generateGuid();

            final List<String> engineColors;
            // Copies the first engine_color list; when there is none, null makes every color get a
            // null engine color.
            if (!CollectionUtils.isEmpty(that.engine_colors)) {
                engineColors = new ArrayList<>(that.engine_colors.get(0).engine_color);
            } else {
                engineColors = null;
            }

            int colorCount = 0;
            if (!CollectionUtils.isEmpty(that.colors)) {
                // For example 3 color values and 5 level colors give colorCount 5; it stays 0 when
                // colors is empty and is passed to the palette entry and every pattern entry.
                colorCount = Math.max(that.colors.get(0).color.size(), that.colors.get(0).level_color.size());
                final String attrColorIntensities = that.attr_color_intensities;
                // The isEmpty test matters because "".split(",") yields one empty element, which
                // would be parsed as the intensity of color 0 instead of defaulting to -1; values
                // are not trimmed before parsing.
                final String[] colorIntensities =
                        TextUtils.isEmpty(attrColorIntensities) ? new String[0] : attrColorIntensities.split(",");
                final String attrShineIntensities = that.attr_shine_intensities;
                final String[] shineIntensities =
                        TextUtils.isEmpty(attrShineIntensities) ? new String[0] : attrShineIntensities.split(",");
                if (!CollectionUtils.isEmpty(that.color_is_shimmers)) {
                    // A count mismatch is only logged; isShimmerAt still treats missing positions
                    // as false.
                    if (that.color_is_shimmers.get(0).color_is_shimmer.size() != colorCount) {
                        Logger2.warn("IDC-Palette", "parse() warning. colorCount(" + colorCount + ") != isShimmerCount(" +
                                that.color_is_shimmers.get(0).color_is_shimmer.size() + ") (paletteGuid=" + that.attr_guid + ")");
                    }
                }

                // Iterates color only, so level colors beyond this size still get entries from the
                // second loop, but unmatched positions here get no regular entry.
                final int size = that.colors.get(0).color.size();
                for (int i = 0; i < size; i++) {
                    final boolean isShimmerAtI = isShimmerAt(that.color_is_shimmers, i);
                    // Each optional per-color value falls back to -1 when its list is absent or
                    // shorter than i, so lists of differing lengths never cause an index error.
                    final int shimmerIntensity = !CollectionUtils.isEmpty(that.shimmer_intensities) && i < that.shimmer_intensities.get(0).shimmer_intensity.size() ?
                            TemplateUtils.parseInt(that.shimmer_intensities.get(0).shimmer_intensity.get(i)) : -1;
                    final int colorIntensity = i < colorIntensities.length ? TemplateUtils.parseInt(colorIntensities[i]) : -1;
                    final int shineIntensity = shineIntensities.length > i ? TemplateUtils.parseInt(shineIntensities[i]) : -1;
                    final int glowIntensity = !CollectionUtils.isEmpty(that.glow_intensities) && i < that.glow_intensities.get(0).glow_intensity.size() ?
                            TemplateUtils.parseInt(that.glow_intensities.get(0).glow_intensity.get(i)) : -1;
                    final int shimmerDensity = !CollectionUtils.isEmpty(that.shimmer_densities) && i < that.shimmer_densities.get(0).shimmer_density.size() ?
                            TemplateUtils.parseInt(that.shimmer_densities.get(0).shimmer_density.get(i)) : -1;
                    final int shimmerGranularity = !CollectionUtils.isEmpty(that.shimmer_granularities) && i < that.shimmer_granularities.get(0).shimmer_granularity.size() ?
                            TemplateUtils.parseInt(that.shimmer_granularities.get(0).shimmer_granularity.get(i)) : -1;
                    // The per-color values are passed as strings, with -1 marking an absent value
                    // and the hair dye mode copied from the palette.
                    String colorParams = MakeupColor.ColorParams.buildJsonObject(
                            "",
                            "",
                            String.valueOf(isShimmerAtI),
                            String.valueOf(shimmerIntensity),
                            MakeupColor.ColorParams.parseEngineColor(engineColors != null && engineColors.size() > i ? engineColors.get(i) : null),
                            String.valueOf(shineIntensity),
                            that.attr_hair_dye_mode,
                            String.valueOf(glowIntensity),
                            "",
                            "",
                            String.valueOf(shimmerDensity),
                            String.valueOf(shimmerGranularity)
                    ).toString();

                    // The color is trimmed before normalizing; the intensity is stored as text,
                    // "-1" when none was given.
                    final String color = that.colors.get(0).color.get(i);
                    into.colors.add(
                            new ColorEntry(guid, subCategory, EffectRepository.normalizeColor(color.trim()), String.valueOf(colorIntensity), paletteSourceType.name(),
                                    colorParams, "", "")
                    );
                }

                // Level color entries are appended after all regular color entries and always
                // carry intensity "-1".
                for (int i = 0; i < that.colors.get(0).level_color.size(); i++) {
                    final String colorGuid;
                    {
                        final String color = that.colors.get(0).level_color.get(i).trim();
                        final ColorEntry colorEntry;
                        // A 12-character value such as "C864ff8800aa" yields 200 and 100 from its
                        // first two hex pairs and color "8800AA" from its last six characters; a
                        // non-hex pair makes Integer.parseInt throw NumberFormatException out of
                        // buildPalette.
                        if (color.length() == 12) {
                            colorGuid = color.substring(6).toUpperCase(Locale.getDefault());
                            final boolean isShimmerAtI = isShimmerAt(that.color_is_shimmers, i);
                            final JSONObject p = MakeupColor.ColorParams.buildJsonParams(
                                    Integer.parseInt(color.substring(0, 2), 16),
                                    Integer.parseInt(color.substring(2, 4), 16),
                                    isShimmerAtI,
                                    0,
                                    "",
                                    0,
                                    "",
                                    -1000,
                                    -1,
                                    -1000,
                                    -1,
                                    -1
                            );
                            colorEntry = new ColorEntry(guid, subCategory, colorGuid, "-1", paletteSourceType.name(), p.toString(), "", "");
                        } else {
                            colorEntry = new ColorEntry(guid, subCategory, "000000", "-1", paletteSourceType.name(),
                                    "{}" /* fallback to default */, "", "");
                        }
                        into.colors.add(colorEntry);
                    }
                }
                // end of colors & level_colors
            }

            // Every StyleEntry of the first StyleSet becomes a StyleData; ratios are truncated, so
            // "45.7" becomes 45, and the outer ratio is always 100.
            if (!CollectionUtils.isEmpty(that.styles)) {
                for (StyleEntry e : that.styles.get(0).style_guid) {
                    final String attr_inner_ratio = e.attr_inner_ratio;
                    final String attr_feather_strength = e.attr_feather_strength;
                    final int innerRatio = (int) Float.parseFloat(attr_inner_ratio);
                    final int featherStrength = (int) Float.parseFloat(attr_feather_strength);
                    final int outerRatio = (int) Float.parseFloat("100");
                    final StyleData data = new StyleData(
                            that.attr_guid,
                            e.inner_text.trim(),
                            innerRatio,
                            featherStrength,
                            outerRatio
                    );
                    into.styles.add(data);
                }
            }

            // process textures
            final List<TextureData> parsedTextures = new ArrayList<>();
            // Parsed textures are also kept locally so color infos can be added for them after the
            // palette entry.
            if (!CollectionUtils.isEmpty(that.textures)) {
                for (JsonElement e : that.textures.get(0).texture) {
                    final InnerTextItem innerTextItem;
                    // Non-object elements are read with getAsString and become a texture with only
                    // an inner text.
                    if (e.isJsonObject()) {
                        innerTextItem = new InnerTextItem(e.getAsJsonObject());
                    } else {
                        innerTextItem = new InnerTextItem(e.getAsString());
                    }
                    final TextureData data = new TextureData(
                            that.attr_guid,
                            innerTextItem.getInnerText(),
                            innerTextItem.toTextureSpec());
                    parsedTextures.add(data);
                    into.textures.add(data);
                }
            }
            // end-of process textures

            // palette's patterns
            final List<ItemInfoEntry> parsedPalettePatterns = new ArrayList<>();
            // The list is registered before it is filled, so the map sees every entry added below,
            // a palette without patterns still maps to an empty list, and a repeated palette guid
            // replaces the earlier list.
            into.palettePatterns.put(that.attr_guid, parsedPalettePatterns);
            if (!CollectionUtils.isEmpty(that.patterns)) {
                // Each pattern_guid object becomes an entry whose name comes from inner_text and
                // whose spec holds its remaining attributes.
                for (JsonObject e : that.patterns.get(0).pattern_guid) {
                    final PatternItem pi = new PatternItem(e);
                    final ItemInfoEntry data = new ItemInfoEntry(
                            pi.getInnerText(),
                            that.attr_guid,
                            paletteSourceType.name(),
                            colorCount,
                            pi.getColorIntensities(),
                            "",
                            pi.getHiddenIntensity(),
                            pi.toPatternSpec()
                    );
                    parsedPalettePatterns.add(data);
                }
            }
            // end-of patterns

            if (!CollectionUtils.isEmpty(that.supported_patterns)) {
                for (SupportedPattern e : that.supported_patterns.get(0).pattern) {
                    // Supported patterns without a guid are dropped, and both branches add to the
                    // same list as the palette's own patterns.
                    if (!TextUtils.isEmpty(e.attr_pattern_guid)) {
                        String supportedColors = "";
                        String colorIndexes = "";
                        String intensities = "";
                        String shineIntensities = "";
                        String ombreRange = "";
                        String ombreLineOffset = "";
                        String coloringSection = "";
                        String colorUnderEyeIntensity = "";
                        String coverageLevel = "";
                        // Without color references the entry gets an empty spec and empty color
                        // index and intensity text.
                        if (CollectionUtils.isEmpty(e.color_references)) {
                            final JsonObject node = new JsonObject();
                            final ItemInfoEntry.PatternSpec supportedPattern = new ItemInfoEntry.PatternSpec(node, false);
                            final ItemInfoEntry patternData = new ItemInfoEntry(
                                    e.attr_pattern_guid,
                                    that.attr_guid,
                                    supportedColors,
                                    paletteSourceType.name(),
                                    colorCount,
                                    colorIndexes,
                                    intensities,
                                    shineIntensities,
                                    supportedPattern);
                            parsedPalettePatterns.add(patternData);
                        } else {
                            // Only the first ColorReferences is read; values join with ", ", for
                            // example indexes "0" and "2" give "0, 2". A separator is added only
                            // when the text so far is non-empty, so an empty first value followed
                            // by "5" gives "5", not ", 5".
                            for (ColorReference cr : e.color_references.get(0).color_reference) {
                                colorIndexes += (TextUtils.isEmpty(colorIndexes) ? "" : ", ") + cr.attr_palette_color_index;
                                intensities += (TextUtils.isEmpty(intensities) ? "" : ", ") + cr.attr_color_intensity;
                                shineIntensities += (TextUtils.isEmpty(shineIntensities) ? "" : ", ") + cr.attr_shine_intensity;
                                ombreRange += (TextUtils.isEmpty(ombreRange) ? "" : ", ") + cr.attr_ombre_range;
                                ombreLineOffset += (TextUtils.isEmpty(ombreLineOffset) ? "" : ", ") + cr.attr_ombre_line_offset;
                                coloringSection += (TextUtils.isEmpty(coloringSection) ? "" : ", ") + cr.attr_coloring_section;
                                colorUnderEyeIntensity += (TextUtils.isEmpty(colorUnderEyeIntensity) ? "" : ", ") + cr.attr_color_under_eye_intensity;
                                coverageLevel += (TextUtils.isEmpty(coverageLevel) ? "" : ", ") + cr.attr_coverage_level;
                            }

                            // Spec keys are written without the attr_ prefix; the joined color
                            // indexes and intensities go to the entry itself instead of the spec.
                            final JsonObject node = new JsonObject();
                            node.addProperty("thickness", e.attr_thickness);
                            node.addProperty("smoothness", e.attr_smoothness);
                            node.addProperty("shine_intensities", shineIntensities);
                            node.addProperty("ombre_range", ombreRange);
                            node.addProperty("ombre_line_offset", ombreLineOffset);
                            node.addProperty("coloring_section", coloringSection);
                            node.addProperty("color_under_eye_intensity", colorUnderEyeIntensity);
                            node.addProperty("coverage_level", coverageLevel);
                            final ItemInfoEntry.PatternSpec supportedPattern = new ItemInfoEntry.PatternSpec(node, false);
                            final ItemInfoEntry patternData = new ItemInfoEntry(
                                    e.attr_pattern_guid,
                                    that.attr_guid,
                                    colorIndexes,
                                    paletteSourceType.name(),
                                    colorCount,
                                    intensities,
                                    "",
                                    "",
                                    supportedPattern);
                            parsedPalettePatterns.add(patternData);
                        }
                    }
                }
            }

            final String name;
            if (!CollectionUtils.isEmpty(that.name)) {
                name = ItemMode.toDisplayName(that.name.get(0)).toString();
            } else {
                name = "";
            }

            // The thumbnail key is looked up in the registry and resolved to a local path for this
            // palette guid; parse passes an empty registry.
            final String thumbnailUri = ImageDownloadTarget.resolveLocalPath(
                    that.attr_guid, resourceRegistry.entries.get(that.attr_thumbnail));

            // All seven material attributes come straight from the palette strings; empty strings,
            // not nulls, when the JSON omitted them.
            final MaterialProperties material = new MaterialProperties.MaterialPropertiesBuilder()
                    .setTransparency(that.attr_transparency)
                    .setLight(that.attr_light)
                    .setDiffuse(that.attr_diffuse)
                    .setContrast(that.attr_contrast)
                    .setFinishType(that.attr_finish_type)
                    .setReflection(that.attr_reflection)
                    .setRoughness(that.attr_roughness)
                    .build();

            // The download flag is true only for a DOWNLOAD source; the material is stored as its
            // Gson JSON text.
            into.palettes.add(
                    new PaletteEntry(
                            that.attr_guid,
                            guid,
                            colorCount,
                            name,
                            thumbnailUri,
                            paletteSourceType.name(),
                            EffectRepository.DEFAULT_SETTING,
                            paletteSourceType == PaletteSourceType.DOWNLOAD,
                            that.attr_sku_guid,
                            subCategory,
                            that.attr_color_number,
                            that.attr_subtype,
                            GsonHolder.gson.toJson(material)
                    )
            );

            // Runs after all pattern entries exist, so supported patterns get color infos too; a
            // pattern without a guid is skipped by addColorEntry.
            for (ItemInfoEntry p_item : parsedPalettePatterns) {
                addColorEntry(into, p_item.getPatternGuid(), subCategory, paletteSourceType);
            }

            // Texture color infos are added for every sub-category except the one equal to
            // FeatureType.BLUSH.toString().
            for (TextureData p_texture : parsedTextures) {
                if (!FeatureType.BLUSH.toString().equals(subCategory)) {
                    addColorEntry(into, p_texture.getGuid(), subCategory, paletteSourceType);
                }
            }
        }

        // Present whether or not the palette was added, so callers cannot tell a skip from the
        // result alone.
        return Optional.of(into);
    }

    // true when the palette is already stored, so it is not added again
    public static boolean isAvailable(String paletteGuid, PaletteSourceType paletteSourceType) {
        ErrorReporter.check();
        ErrorReporter.check();
        // An empty guid or one absent from the palette table is never available, so it is always
        // added.
        if (!TextUtils.isEmpty(paletteGuid) && PaletteTable.contains(YMKDatabase.getReadableDatabase2(), paletteGuid)) {
            final String sourceText = PaletteTable.getSourceType(YMKDatabase.getReadableDatabase2(), paletteGuid, true);
            // Empty stored text gives null; any other text that is not a PaletteSourceType name
            // makes valueOf throw IllegalArgumentException.
            final PaletteSourceType dbSourceType = TextUtils.isEmpty(sourceText) ? null : PaletteSourceType.valueOf(sourceText);
            // A stored DEFAULT palette always counts as available; any other stored palette counts
            // as available unless the caller's source is SKU, which lets an SKU import add it
            // again.
            if (dbSourceType == PaletteSourceType.DEFAULT) {
                return true;
            } else if (paletteSourceType != PaletteSourceType.SKU) {
                return true;
            }
        }
        return false;
    }
}
