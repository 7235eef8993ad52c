/*
 * Holds the value types a makeup configuration is made of, all built through builders.
 * PayloadCreatorParameters.Builder collects the per-mode values through chained setters, and
 * build() copies them into a PayloadCreatorParameters with final fields. ConfigurationBuilder
 * pairs a BeautyMode with those parameters, or with none, to make a Configuration. A
 * ConfigurationWrapper groups several configurations into one fixed list. The types share no
 * state: each build() call only snapshots its builder's current fields, so setters must be called
 * before build() for their values to count.
 */
package com.renvivel.perfectlib.fennero.camera;

import com.renvivel.perfectlib.ymk.model.BeautyMode;

import java.util.Collections;
import java.util.List;

/**
 * The face-makeup controller's side in Java. The renderer (UIMakeupJNI) is native; what the callers hand
 * it is the payload creator's parameters: per makeup mode the values ApplyEffectUtility's fill*Parameters
 * read from the database (lip liner, under-eye colour, blush texture, brow shape, face contour parts,
 * hair dye palettes and ombre, foundation, eye shadow/liner settings), and per mode the configuration built of them.
 */
public final class ApplyEffectCtrl {

    /**
     * Has no fields, so any instance gives the same results from buildInvalidConfiguration.
     */
    public ApplyEffectCtrl() {
    }

    /** The configuration that turns the mode off (one without parameters). */
    public Configuration buildInvalidConfiguration(BeautyMode mode) {
        // setParameters is never called here, so parameters stays null, and a null parameters
        // field is what marks the mode as off.
        return new ConfigurationBuilder(mode).build();
    }

    /** One makeup mode's configuration for the renderer: the mode and its payload's parameters (null: the mode off). */
    public static final class Configuration {
        public final BeautyMode mode;
        /**
         * Null when the configuration turns the mode off, as built by buildInvalidConfiguration or
         * by a ConfigurationBuilder without setParameters.
         */
        public final PayloadCreatorParameters parameters;

        /**
         * Package-private, so code outside this package gets a Configuration only through
         * ConfigurationBuilder.build.
         */
        Configuration(BeautyMode mode, PayloadCreatorParameters parameters) {
            this.mode = mode;
            this.parameters = parameters;
        }
    }

    /**
     * The mode is fixed when the builder is made, while the parameters are optional and start as
     * null.
     */
    public static final class ConfigurationBuilder {
        private final BeautyMode mode;
        private PayloadCreatorParameters parameters;

        public ConfigurationBuilder(BeautyMode mode) {
            this.mode = mode;
        }

        /**
         * A later call replaces the earlier value, and passing null puts the builder back to
         * building an off configuration.
         */
        public ConfigurationBuilder setParameters(PayloadCreatorParameters parameters) {
            this.parameters = parameters;
            return this;
        }

        /**
         * Every call makes a new Configuration from the current state, so one builder can be
         * reused. For example, calling build(), then setParameters(p), then build() again yields
         * an off configuration and then one with p, both for the same mode.
         */
        public Configuration build() {
            return new Configuration(mode, parameters);
        }
    }

    /** The configurations handed to the renderer together (the frame processing thread applies them at once). */
    public static final class ConfigurationWrapper {
        /**
         * Fixed at construction: neither the wrapper nor the caller's original list can change it
         * afterwards.
         */
        public final List<Configuration> configurations;

        public ConfigurationWrapper(List<Configuration> configurations) {
            // The caller's list is copied first, so later changes to that list do not show here.
            // The unmodifiable view makes add or remove throw UnsupportedOperationException, and a
            // null argument makes the ArrayList copy throw NullPointerException. Only the list is
            // copied: the Configuration objects in it are the same instances.
            this.configurations = Collections.unmodifiableList(new java.util.ArrayList<>(configurations));
        }
    }

    /** The values a makeup payload is created from; unset values are 0, "", empty or null. */
    public static final class PayloadCreatorParameters {
        public final String lipLinerType;
        public final int lipLinerThickness;
        public final int lipLinerSmoothness;
        public final int lipLinerWidthEnlarge;
        public final int lipLinerUpperEnlarge;
        public final int lipLinerLowerEnlarge;
        public final List<LipLinerPayload.Setting> lipLinerSettings;
        public final int colorUnderEyeIntensity;
        public final int coverageLevel;
        public final String blushTextureType;
        public final int blushShimmerDensity;
        public final int blushGlowIntensity;
        public final String blushShimmerColor;
        public final int browPositionX;
        public final int browPositionY;
        public final int browThickness;
        public final int browCurvature;
        public final int browDefinition;
        public final int browHeadLocation;
        public final int browTailLocation;
        /**
         * This field and contourSetting have no default in the Builder, so they stay null unless
         * set, unlike the list fields, which default to empty lists.
         */
        public final FaceContourPayload.Setting highlightSetting;
        public final FaceContourPayload.Setting contourSetting;
        /**
         * NONE when unset, because the Builder starts from NONE rather than null.
         */
        public final YMKPrimitiveData.HairDyePatternType hairDyePatternType;
        /**
         * This field and ombreLineOffset are 0f unless set.
         */
        public final float ombreRange;
        public final float ombreLineOffset;
        public final int coloringSection;
        public final List<String> palettes;
        public final List<Integer> colorIntensities;
        public final List<Integer> shineIntensities;
        public final int glowIntensity;
        public final int smoothIntensity;
        public final List<EyeShadowLinerPayload.Setting> eyeShadowLinerSettings;

        /**
         * Each field is taken from the builder as it stands at build() time. The list fields take
         * the very list the builder holds, so a list handed to a setter is shared with the built
         * parameters, and changing that list later changes what these parameters show.
         */
        PayloadCreatorParameters(Builder builder) {
            lipLinerType = builder.lipLinerType;
            lipLinerThickness = builder.lipLinerThickness;
            lipLinerSmoothness = builder.lipLinerSmoothness;
            lipLinerWidthEnlarge = builder.lipLinerWidthEnlarge;
            lipLinerUpperEnlarge = builder.lipLinerUpperEnlarge;
            lipLinerLowerEnlarge = builder.lipLinerLowerEnlarge;
            lipLinerSettings = builder.lipLinerSettings;
            colorUnderEyeIntensity = builder.colorUnderEyeIntensity;
            coverageLevel = builder.coverageLevel;
            blushTextureType = builder.blushTextureType;
            blushShimmerDensity = builder.blushShimmerDensity;
            blushGlowIntensity = builder.blushGlowIntensity;
            blushShimmerColor = builder.blushShimmerColor;
            browPositionX = builder.browPositionX;
            browPositionY = builder.browPositionY;
            browThickness = builder.browThickness;
            browCurvature = builder.browCurvature;
            browDefinition = builder.browDefinition;
            browHeadLocation = builder.browHeadLocation;
            browTailLocation = builder.browTailLocation;
            highlightSetting = builder.highlightSetting;
            contourSetting = builder.contourSetting;
            hairDyePatternType = builder.hairDyePatternType;
            ombreRange = builder.ombreRange;
            ombreLineOffset = builder.ombreLineOffset;
            coloringSection = builder.coloringSection;
            palettes = builder.palettes;
            colorIntensities = builder.colorIntensities;
            shineIntensities = builder.shineIntensities;
            glowIntensity = builder.glowIntensity;
            smoothIntensity = builder.smoothIntensity;
            eyeShadowLinerSettings = builder.eyeShadowLinerSettings;
        }

        /**
         * Starts from the defaults the fields below give: "" for strings, 0 for numbers, empty
         * lists, null face contour settings and NONE for the hair dye pattern. The setters make no
         * null checks, so passing null replaces a default with null.
         */
        public static final class Builder {
            /**
             * Starts as "" so a lip liner type that is never set reads as an empty string rather
             * than null; the same holds for both blush strings.
             */
            private String lipLinerType = "";
            private int lipLinerThickness;
            private int lipLinerSmoothness;
            private int lipLinerWidthEnlarge;
            private int lipLinerUpperEnlarge;
            private int lipLinerLowerEnlarge;
            /**
             * Collections.emptyList() is an immutable shared list, so code that tries to add to an
             * unset list field gets UnsupportedOperationException. The same holds for the
             * palettes, intensity and eye shadow lists.
             */
            private List<LipLinerPayload.Setting> lipLinerSettings = Collections.emptyList();
            private int colorUnderEyeIntensity;
            private int coverageLevel;
            private String blushTextureType = "";
            private int blushShimmerDensity;
            private int blushGlowIntensity;
            private String blushShimmerColor = "";
            private int browPositionX;
            private int browPositionY;
            private int browThickness;
            private int browCurvature;
            private int browDefinition;
            private int browHeadLocation;
            private int browTailLocation;
            private FaceContourPayload.Setting highlightSetting;
            private FaceContourPayload.Setting contourSetting;
            /**
             * Defaults to NONE so that a configuration whose caller never touched hair dye still
             * carries a non-null pattern type.
             */
            private YMKPrimitiveData.HairDyePatternType hairDyePatternType = YMKPrimitiveData.HairDyePatternType.NONE;
            private float ombreRange;
            private float ombreLineOffset;
            private int coloringSection;
            private List<String> palettes = Collections.emptyList();
            private List<Integer> colorIntensities = Collections.emptyList();
            private List<Integer> shineIntensities = Collections.emptyList();
            private int glowIntensity;
            private int smoothIntensity;
            private List<EyeShadowLinerPayload.Setting> eyeShadowLinerSettings = Collections.emptyList();

            public Builder setLipLinerType(String lipLinerType) {
                this.lipLinerType = lipLinerType;
                return this;
            }

            public Builder setLipLinerThickness(int lipLinerThickness) {
                this.lipLinerThickness = lipLinerThickness;
                return this;
            }

            public Builder setLipLinerSmoothness(int lipLinerSmoothness) {
                this.lipLinerSmoothness = lipLinerSmoothness;
                return this;
            }

            public Builder setLipLinerWidthEnlarge(int lipLinerWidthEnlarge) {
                this.lipLinerWidthEnlarge = lipLinerWidthEnlarge;
                return this;
            }

            public Builder setLipLinerUpperEnlarge(int lipLinerUpperEnlarge) {
                this.lipLinerUpperEnlarge = lipLinerUpperEnlarge;
                return this;
            }

            public Builder setLipLinerLowerEnlarge(int lipLinerLowerEnlarge) {
                this.lipLinerLowerEnlarge = lipLinerLowerEnlarge;
                return this;
            }

            /**
             * The list is stored as passed, not copied, and it later reaches the built
             * PayloadCreatorParameters as the same instance.
             */
            public Builder setLipLinerSettings(List<LipLinerPayload.Setting> lipLinerSettings) {
                this.lipLinerSettings = lipLinerSettings;
                return this;
            }

            public Builder setColorUnderEyeIntensity(int colorUnderEyeIntensity) {
                this.colorUnderEyeIntensity = colorUnderEyeIntensity;
                return this;
            }

            public Builder setCoverageLevel(int coverageLevel) {
                this.coverageLevel = coverageLevel;
                return this;
            }

            public Builder setBlushTextureType(String blushTextureType) {
                this.blushTextureType = blushTextureType;
                return this;
            }

            public Builder setBlushShimmerDensity(int blushShimmerDensity) {
                this.blushShimmerDensity = blushShimmerDensity;
                return this;
            }

            public Builder setBlushGlowIntensity(int blushGlowIntensity) {
                this.blushGlowIntensity = blushGlowIntensity;
                return this;
            }

            public Builder setBlushShimmerColor(String blushShimmerColor) {
                this.blushShimmerColor = blushShimmerColor;
                return this;
            }

            public Builder setBrowPositionX(int browPositionX) {
                this.browPositionX = browPositionX;
                return this;
            }

            public Builder setBrowPositionY(int browPositionY) {
                this.browPositionY = browPositionY;
                return this;
            }

            public Builder setBrowThickness(int browThickness) {
                this.browThickness = browThickness;
                return this;
            }

            public Builder setBrowCurvature(int browCurvature) {
                this.browCurvature = browCurvature;
                return this;
            }

            public Builder setBrowDefinition(int browDefinition) {
                this.browDefinition = browDefinition;
                return this;
            }

            public Builder setBrowHeadLocation(int browHeadLocation) {
                this.browHeadLocation = browHeadLocation;
                return this;
            }

            public Builder setBrowTailLocation(int browTailLocation) {
                this.browTailLocation = browTailLocation;
                return this;
            }

            public Builder setHighlightSetting(FaceContourPayload.Setting highlightSetting) {
                this.highlightSetting = highlightSetting;
                return this;
            }

            public Builder setContourSetting(FaceContourPayload.Setting contourSetting) {
                this.contourSetting = contourSetting;
                return this;
            }

            public Builder setHairDyePatternType(YMKPrimitiveData.HairDyePatternType hairDyePatternType) {
                this.hairDyePatternType = hairDyePatternType;
                return this;
            }

            public Builder setOmbreRange(float ombreRange) {
                this.ombreRange = ombreRange;
                return this;
            }

            public Builder setOmbreLineOffset(float ombreLineOffset) {
                this.ombreLineOffset = ombreLineOffset;
                return this;
            }

            public Builder setColoringSection(int coloringSection) {
                this.coloringSection = coloringSection;
                return this;
            }

            /**
             * The palettes list and the two intensity lists are set separately, and nothing here
             * checks that their sizes match.
             */
            public Builder setPalettes(List<String> palettes) {
                this.palettes = palettes;
                return this;
            }

            public Builder setColorIntensities(List<Integer> colorIntensities) {
                this.colorIntensities = colorIntensities;
                return this;
            }

            public Builder setShineIntensities(List<Integer> shineIntensities) {
                this.shineIntensities = shineIntensities;
                return this;
            }

            public Builder setGlowIntensity(int glowIntensity) {
                this.glowIntensity = glowIntensity;
                return this;
            }

            public Builder setSmoothIntensity(int smoothIntensity) {
                this.smoothIntensity = smoothIntensity;
                return this;
            }

            public Builder setEyeShadowLinerSettings(List<EyeShadowLinerPayload.Setting> eyeShadowLinerSettings) {
                this.eyeShadowLinerSettings = eyeShadowLinerSettings;
                return this;
            }

            /**
             * Every call makes a new instance from the builder's current values, so the builder
             * can be reused. For example, build(), then setBrowThickness(5), then build() gives
             * two objects whose browThickness is 0 and 5.
             */
            public PayloadCreatorParameters build() {
                return new PayloadCreatorParameters(this);
            }
        }
    }
}
