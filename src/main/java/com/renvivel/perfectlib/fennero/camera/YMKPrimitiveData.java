/*
 * Holds the value types that describe a YMK look and its parts, and is never instantiated itself.
 * Look keeps a look's ids, thumbnail, version and two layer data, and gets its effect list later
 * through a single loadEffects call. Effect pairs a BeautyMode with its colours, optional
 * intensities and colour info. Pattern values come only from Pattern.Builder, whose current
 * settings the Pattern constructor copies field by field. HairDyePatternType and
 * LipstickStyle.StyleType turn labels into constants by a case-insensitive scan that falls back to
 * NONE.
 */
package com.renvivel.perfectlib.fennero.camera;

import app.prefs.CollectionUtils;
import beauty.util.ColorEffect;
import beauty.util.LayerData;
import com.renvivel.perfectlib.ymk.model.BeautyMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The YMK look, effect, pattern, hair dye pattern type and lipstick style types.
 */
public final class YMKPrimitiveData {

    /**
     * Private, so the outer class is only a namespace for the nested types.
     */
    private YMKPrimitiveData() {
    }

    /**
     * A wrapper class for a YMK look.
     */
    public static final class Look {

        /**
         * Shared empty look with version 1.0 and empty layer data.
         */
        public static final Look DEFAULT_LOOK = new Look("", "", 1.0f,  new LayerData(),  new LayerData(), PaletteSourceType.DEFAULT, "");

        /**
         * Set once by loadEffects; getEffects hides the list until this is true.
         */
        public boolean effectsLoaded;

        /**
         * Returned by getLookId and printed first by toString.
         */
        private final String lookId;

        private final String thumbnail;

        private final PaletteSourceType styleType;

        /**
         * The primary layer is exposed through getPrimaryData; the secondary one is read only
         * through getSecondaryName.
         */
        private final LayerData primaryData;
        private final LayerData secondaryData;

        private final String externalGuid;

        /**
         * A float, so DEFAULT_LOOK's 1.0 prints as 1.0 in toString.
         */
        private final float version;

        /**
         * The look's kind, a lookdb.LookTable.Type name (MAKEUP, NAIL or JEWELRY).
         */
        private final String type;

        /**
         * Filled only by loadEffects, which appends at most once per look.
         */
        private final List<Effect> effects = new ArrayList<>();

        /**
         * Delegates to the full constructor, filling only the kind.
         */
        public Look(final String lookId,
                              final String thumbnailUrl,
                              final float version,
                              final LayerData primaryLayerData,
                              final LayerData secondaryLayerData,
                              final PaletteSourceType styleType,
                              String externalGuid) {
            // Without a stored kind a look is a makeup look, as the LookType upgrade backfills.
            this(lookId, thumbnailUrl, version, primaryLayerData, secondaryLayerData, styleType, externalGuid,
                    lookdb.LookTable.Type.MAKEUP.typeName);
        }

        /**
         * Stores each argument as given, with no null checks, so a null layer data only fails when
         * a getter dereferences it.
         */
        public Look(final String lookId,
                              final String thumbnailUrl,
                              final float version,
                              final LayerData primaryLayerData,
                              final LayerData secondaryLayerData,
                              final PaletteSourceType styleType,
                              String externalGuid,
                              String type) {
            this.type = type;
            this.lookId = lookId;
            this.thumbnail = thumbnailUrl;
            this.version = version;
            this.primaryData = primaryLayerData;
            this.secondaryData = secondaryLayerData;
            this.styleType = styleType;
            this.externalGuid = externalGuid;
            // Explicit reset matching the field default, so a new look always starts unloaded and
            // its first non-empty loadEffects call takes effect.
            effectsLoaded = false;
        }

        /**
         * Returns the effects, or an empty list until they have been loaded.
         */
        public final List<Effect> getEffects() {
            // Returns the look's own list, not a copy, so a caller that changes it changes the
            // look.
            if (effectsLoaded) {
                return effects;
            }
            // Collections.emptyList is immutable, so a caller that adds to the result before
            // loading gets an UnsupportedOperationException.
            return Collections.emptyList();
        }

        public final String getLookId() {
            return lookId;
        }

        public final String getSecondaryName() {
            // Throws if the secondary layer data was null.
            return secondaryData.getName();
        }

        public final LayerData getPrimaryData() {
            return primaryData;
        }

        public final String getThumbnail() {
            return thumbnail;
        }

        public final String getType() {
            return type;
        }

        public final String getExternalGuid() {
            return externalGuid;
        }

        public final float getVersion() {
            return version;
        }

        /**
         * @param effects All effects for the look.
         */
        public final void loadEffects(final List<Effect> effects) {
            // First non-empty load wins; a later call, or an empty or null list, is ignored and leaves
            // the look unloaded.
            if (effectsLoaded || CollectionUtils.isEmpty(effects)) {
                return;
            }
            // ArrayList.addAll copies the element references, so later changes to the caller's
            // list do not reach this look.
            this.effects.addAll(effects);
            // The flag is set only after the copy, so a failed addAll leaves the look unloaded.
            effectsLoaded = true;
        }

        @Override
        public final String toString() {
            // Builds one header line, then a block per effect that ends with a blank line.
            final StringBuilder sb = new StringBuilder();
            // Lists all effects even when they are not loaded, unlike getEffects.
            sb.append("id: ").append(lookId).append(" thumbnail: ").append(thumbnail).append(" version: ").append(version).append("\n");
            for (final Effect i : effects) {
                // Calls name() on the beauty mode, so an effect built with a null mode makes
                // toString throw.
                sb.append("effetType: ").append(i.getBeautyMode().name()).append(" externalPatternGUID: ").append(i.externalPatternGuid).append("\n");
                for (final MakeupColor j : i.colors) {
                    // ARGB hex string with full alpha; for example red 255, green 128, blue 0 gives
                    // FFFF8000.
                    sb.append("color: ").append(String.format("FF%02X%02X%02X", j.getRed(), j.getGreen(), j.getBlue())).append(" intensity: ").append(j.getLevelDefault()).append("\n");
                }
                // Intensities are optional, so this line is skipped when they are null.
                if (i.intensities != null) sb.append("intensities: ").append(i.intensities).append("\n");
                // Blank line that separates one effect's block from the next.
                sb.append("\n");
            }
            return sb.toString();
        }
    }

    /**
     * A wrapper class for a YMK effect.
     */
    public static final class Effect {

        /**
         * Immutable wrapper; the colors list is stored by reference, not copied.
         */
        private final String effectId;

        /**
         * Returned unchanged by getBeautyMode and read by Look.toString.
         */
        private final BeautyMode beautyMode;

        /**
         * May be null at construction; only getColorInfo returns it without dereferencing it.
         */
        private final ColorEffect.ColorInfo colorInfo;

        /**
         * Public and final, and also returned by getExternalPatternGuid, so both give the same
         * value.
         */
        public final String externalPatternGuid;

    	/**
    	 * Stored as passed; toString in Look iterates it without a null check.
    	 */
    	public final List<MakeupColor> colors;

    	/**
    	 * Intensities; may be null.
    	 */
    	public final ColorEffect.IntensityInfo intensities;

        private final String patternName;

        /**
         * Assigns each argument directly, with no validation or copying.
         */
        public Effect(final String effectId,
                                final BeautyMode beautyMode,
                                final String externalPatternGuid,
                                final List<MakeupColor> colors,
                                final ColorEffect.IntensityInfo intensities,
                                final String patternName,
                                final ColorEffect.ColorInfo colorInfo) {
            this.effectId = effectId;
            this.beautyMode = beautyMode;
            this.externalPatternGuid = externalPatternGuid;
            this.colors = colors;
            this.intensities = intensities;
            this.patternName = patternName;
            this.colorInfo = colorInfo;
        }

        public final String getEffectId() {
            return effectId;
        }

        public final BeautyMode getBeautyMode() {
            return beautyMode;
        }

        public final ColorEffect.ColorInfo getColorInfo() {
            return colorInfo;
        }

        /**
         * The colorInfo-backed getters throw if colorInfo was null at construction.
         */
        public final int getColorValue() {
            // Delegates to the stored colour info; see the note above for the null case.
            return colorInfo.getColorValue();
        }
        public final String getColorLabel() {
            return colorInfo.getColorLabel();
        }

        public final String getExternalPatternGuid() {
            return externalPatternGuid;
        }

        /**
         * Also delegates to colorInfo, so it throws in the same null case as the other colour
         * getters.
         */
        public final int getColorIndex() {
            return colorInfo.getColorIndex();
        }

        /**
         * Each constant carries a lowercase label; unlike the other enums here, this one has no
         * lookup from a label back to a constant.
         */
        public enum Position {
            LEFT("left"),
            RIGHT("right"),
            BOTH("both"),
            FOREFINGER("fore"),
            MIDDLE_FINGER("middle"),
            RING_FINGER("ring"),
            LITTLE_FINGER("little"),
            /**
             * Empty label for a position that is not set.
             */
            UNDEFINED("");

            /**
             * Public and final, so callers read the label directly.
             */
            public final String label;

            Position(final String label) {
                this.label = label;
            }
        }
    }

    /**
     * Immutable pattern description built only through Builder; any value not set on the builder stays
     * at its Java default of null, 0 or 0.0.
     */
    public static final class Pattern {
        private final String patternId;
        private final String skuGuid;
        private final ImageMatcher material;
        private final String name;
        private final EyebrowType layer;
        private final LipstickEffectInfo shape;
        private final LayerData mask;
        private final SwitchState overlay;
        /**
         * Neither the builder nor this class checks that minimum is at most maximum, and both
         * default to 0 when unset.
         */
        private final int maxIntensity;
        private final int minIntensity;

        private final int variant;

        private final HairDyePatternType hairDyePatternType;

        private final float startAlpha;
        private final float endAlpha;

        /**
         * Public fields read directly, with no getters; each is 0 unless the builder set it.
         */
        public final int frameCount;
        public final int frameWidth;
        public final int frameHeight;
        public final int frameStep;
        public final int frameOffset;

        /**
         * Null unless the builder set them; nothing here checks the URLs.
         */
        public final String textureName;
        public final String patternUrl;
        public final String textureUrl;

        /**
         * Unset transforms stay at 0.0f, so a pattern built without setScaleX or setScaleY has
         * scale 0, not 1.
         */
        public final float scaleX;
        public final float scaleY;
        public final float offsetX;
        public final float offsetY;
        public final float rotation;

        /**
         * An unset index is 0, which cannot be told apart from an index explicitly set to 0.
         */
        public final int colorIndex;

        /**
         * Stored as given; nothing in this class compares or sorts by them.
         */
        public final int priority;
        public final int zOrder;

        /**
         * Filled together by Builder.setEnlarge; there are no separate setters.
         */
        private final int widthEnlarge;
        private final int upperEnlarge;
        private final int lowerEnlarge;

        /**
         * Package-private so instances are made through Builder.build.
         */
        Pattern(final Builder builder) {
            // Copies each builder field; a new field must be added to Builder, given a setter and
            // copied here, or it stays at its default.
            patternId = builder.patternId;
            skuGuid = builder.skuGuid;
            name = builder.name;
            shape = builder.shape;
            mask = builder.mask;
            layer = builder.layer;
            material = builder.material;
            overlay = builder.overlay;
            minIntensity = builder.minIntensity;
            maxIntensity = builder.maxIntensity;
            variant = builder.variant;
            hairDyePatternType = builder.hairDyePatternType;
            startAlpha = builder.startAlpha;
            endAlpha = builder.endAlpha;
            frameCount = builder.frameCount;
            frameWidth = builder.frameWidth;
            frameHeight = builder.frameHeight;
            frameStep = builder.frameStep;
            frameOffset = builder.frameOffset;
            textureName = builder.textureName;
            patternUrl = builder.patternUrl;
            textureUrl = builder.textureUrl;
            scaleX = builder.scaleX;
            scaleY = builder.scaleY;
            offsetX = builder.offsetX;
            offsetY = builder.offsetY;
            rotation = builder.rotation;
            colorIndex = builder.colorIndex;
            priority = builder.priority;
            zOrder = builder.zOrder;
            widthEnlarge = builder.widthEnlarge;
            upperEnlarge = builder.upperEnlarge;
            lowerEnlarge = builder.lowerEnlarge;
        }

        /** The lip liner's width enlargement (the template's width_enlarge; 0 when unset). */
        public final int getWidthEnlarge() {
            return widthEnlarge;
        }

        /** The lip liner's upper-lip enlargement (upper_enlarge; 0 when unset). */
        public final int getUpperEnlarge() {
            return upperEnlarge;
        }

        /** The lip liner's lower-lip enlargement (lower_enlarge; 0 when unset). */
        public final int getLowerEnlarge() {
            return lowerEnlarge;
        }

        public final HairDyePatternType getHairDyePatternType() {
            return hairDyePatternType;
        }

        public final LipstickEffectInfo getShape() {
            return shape;
        }

        public final int getVariant() {
            return variant;
        }

        public final LayerData getMask() {
            return mask;
        }

        public final String getPatternId() {
            return patternId;
        }

        public final String getSkuGuid() {
            return skuGuid;
        }

        public final ImageMatcher getMaterial() {
            return material;
        }

        public final String getSkuName() {
            return name;
        }

        public final int getMaxIntensity() {
            return maxIntensity;
        }

        public final int getMinIntensity() {
            return minIntensity;
        }

        /**
         * Mutable and not thread-safe; each build call makes a new pattern from the current values, so
         * one builder can produce several patterns.
         */
        public static final class Builder {
            /**
             * Mirrors the Pattern fields one for one, with the same Java defaults until a setter
             * runs.
             */
            private String patternId;
            private String skuGuid;
            private ImageMatcher material;
            private String name;
            private EyebrowType layer;
            private LipstickEffectInfo shape;
            private LayerData mask;
            private SwitchState overlay;
            /**
             * Set by separate setters, so either one may be left at 0 while the other is set.
             */
            private int minIntensity;
            private int maxIntensity;
            private int variant;
            private HairDyePatternType hairDyePatternType;
            private float startAlpha;
            private float endAlpha;

            private int frameCount;
            private int frameWidth;
            private int frameHeight;
            private int frameStep;
            private int frameOffset;

            private String textureName;
            private String patternUrl;
            private String textureUrl;
            private float scaleX;
            private float scaleY;
            private float offsetX;
            private float offsetY;
            private float rotation;

            private int colorIndex;

            private int priority;
            private int zOrder;

            private int widthEnlarge;
            private int upperEnlarge;
            private int lowerEnlarge;

            /**
             * Sets all three enlargements at once; for example, setEnlarge(4, 2, 0) gives width 4,
             * upper 2 and lower 0.
             */
            public final Builder setEnlarge(final int width, final int upper, final int lower) {
                widthEnlarge = width;
                upperEnlarge = upper;
                lowerEnlarge = lower;
                return this;
            }

            public final Builder setShape(final LipstickEffectInfo val) {
                shape = val;
                return this;
            }

            public final Builder setMask(final LayerData val) {
                mask = val;
                return this;
            }

            /**
             * The hair dye presets below pass -1 here and to setEndAlpha.
             */
            public final Builder setStartAlpha(final float val) {
                startAlpha = val;
                return this;
            }

            public final Builder setEndAlpha(final float val) {
                endAlpha = val;
                return this;
            }

            public final Builder setPatternId(final String val) {
                patternId = val;
                return this;
            }

            public final Builder setFrameCount(final int val) {
                frameCount = val;
                return this;
            }

            public final Builder setFrameWidth(final int val) {
                frameWidth = val;
                return this;
            }

            public final Builder setFrameHeight(final int val) {
                frameHeight = val;
                return this;
            }

            public final Builder setFrameStep(final int val) {
                frameStep = val;
                return this;
            }

            public final Builder setFrameOffset(final int val) {
                frameOffset = val;
                return this;
            }

            public final Builder setTextureName(final String val) {
                textureName = val;
                return this;
            }

            public final Builder setPatternUrl(final String val) {
                patternUrl = val;
                return this;
            }

            public final Builder setTextureUrl(final String val) {
                textureUrl = val;
                return this;
            }

            public final Builder setScaleX(final float val) {
                scaleX = val;
                return this;
            }

            public final Builder setScaleY(final float val) {
                scaleY = val;
                return this;
            }

            public final Builder setOffsetX(final float val) {
                offsetX = val;
                return this;
            }

            public final Builder setOffsetY(final float val) {
                offsetY = val;
                return this;
            }

            public final Builder setRotation(final float val) {
                rotation = val;
                return this;
            }

            public final Builder setColorIndex(final int val) {
                colorIndex = val;
                return this;
            }

            public final Builder setPriority(final int val) {
                priority = val;
                return this;
            }

            public final Builder setZOrder(final int val) {
                zOrder = val;
                return this;
            }

            /**
             * Snapshots the builder's current values; primitives are copied, while object
             * references such as the mask are shared by every pattern built from this builder.
             */
            public final Pattern build() {
                return new Pattern(this);
            }

            /**
             * Backs Pattern.getSkuName, not a getName method.
             */
            public final Builder setName(final String val) {
                name = val;
                return this;
            }

            public final Builder setLayer(final EyebrowType val) {
                layer = val;
                return this;
            }

            public final Builder setSkuGuid(final String val) {
                skuGuid = val;
                return this;
            }

            public final Builder setMaterial(final ImageMatcher val) {
                material = val;
                return this;
            }

            public final Builder setOverlay(final SwitchState val) {
                overlay = val;
                return this;
            }

            public final Builder setMinIntensity(final int val) {
                minIntensity = val;
                return this;
            }

            public final Builder setMaxIntensity(final int val) {
                maxIntensity = val;
                return this;
            }

            public final Builder setVariant(final int val) {
                variant = val;
                return this;
            }

            public final Builder setHairDyePatternType(final HairDyePatternType val) {
                hairDyePatternType = val;
                return this;
            }
        }

        @Override
        public final String toString() {
            // Prints only the id and SKU guid; the other fields are left out.
            return "Pattern [patternID='" + patternId + "', skuGuid='" + skuGuid + "']";
        }

        /**
         * Hair dye presets with no pattern assets; their start and end alpha are -1, while an unset
         * alpha stays 0.
         */
        public static final Pattern ONE_COLOR_OMBRE_PATTERN = new Builder()
                .setPatternId("hairdye_pattern_one_color_ombre")
                .setHairDyePatternType(HairDyePatternType.ONE_COLOR_OMBRE)
                .setStartAlpha(-1f)
                .setEndAlpha(-1f)
                .build();

        /**
         * Same form as the ombre preset, differing only in its id and its ONE_COLOR type.
         */
        public static final Pattern ONE_COLOR_PATTERN = new Builder()
                .setPatternId("hairdye_pattern_one_color_full")
                .setHairDyePatternType(HairDyePatternType.ONE_COLOR)
                .setStartAlpha(-1f)
                .setEndAlpha(-1f)
                .build();
    }

    /**
     * Hair dye pattern type.
     */
    public enum HairDyePatternType {
        /**
         * Labels are matched case-insensitively by fromLabel.
         */
        UPPER_LOWER("upper_lower"),
        /**
         * Whole-string matching means "one_color_ombre" never resolves to ONE_COLOR, and
         * "ONE_COLOR" resolves to ONE_COLOR.
         */
        ONE_COLOR("one_color"),
        ONE_COLOR_OMBRE("one_color_ombre"),
        /**
         * An empty label matches only this constant, so fromLabel("") returns NONE through the
         * loop, not the fallback.
         */
        NONE("");

        private final String label;

        HairDyePatternType(final String label) {
            this.label = label;
        }

        /**
         * Returns NONE for an unknown label or a null label, because equalsIgnoreCase(null) is false.
         */
        public static HairDyePatternType fromLabel(final String label) {
            // Scans the four constants in declaration order and returns the first match.
            for (final HairDyePatternType type : HairDyePatternType.values()) {
                if (type.getLabel().equalsIgnoreCase(label)) {
                    return type;
                }
            }
            return NONE;
        }

        public final String getLabel() {
            return label;
        }
    }

    /**
     * Lipstick style.
     */
    public static class LipstickStyle {
        /**
         * Also drives the style type, which the constructor resolves from it.
         */
        private final String name;
        /**
         * Width and height are stored as given, with no range check; NULL_STYLE uses 50 by 50.
         */
        private final int width;
        private final int height;
        private final StyleType type;

        /**
         * Shared placeholder style, 50 by 50, whose type resolves to NONE because the name NULL
         * matches no label.
         */
        public static final LipstickStyle NULL_STYLE = new LipstickStyle("NULL", 50, 50);

        /**
         * Name, width and height are stored first, and the type is then resolved from the name.
         */
        public LipstickStyle(String name, int width, int height) {
            this.name = name;
            this.width = width;
            this.height = height;
            // Type is derived from the name, so a name such as UPPER_LOWER gives UPPER_LOWER and an
            // unknown name gives NONE.
            type = StyleType.fromLabel(name);
        }

        public int getHeight() {
            return height;
        }

        public String getName() {
            return name;
        }

        public int getWidth() {
            return width;
        }

        /**
         * Labels are compared case-insensitively, so "STYLE_LIPSTICK_01" also resolves to OMBRE.
         */
        public enum StyleType {
            /**
             * OMBRE and NONE share a label; fromLabel checks OMBRE first, so that label always
             * resolves to OMBRE.
             */
            OMBRE("style_lipstick_01"),
            UPPER_LOWER("upper_lower"),
            NONE("style_lipstick_01");

            private final String label;

            StyleType(final String label) {
                this.label = label;
            }

            /**
             * Unmatched or null labels fall back to NONE.
             */
            public static StyleType fromLabel(final String label) {
                // Scans in declaration order, so moving NONE above OMBRE would make the shared
                // label resolve to NONE.
                for (final StyleType styleType : StyleType.values()) {
                    if (styleType.getLabel().equalsIgnoreCase(label)) {
                        return styleType;
                    }
                }
                return NONE;
            }

            /**
             * Returns the raw label, which is the same for OMBRE and NONE.
             */
            public final String getLabel() {
                return label;
            }
        }
    }
}
