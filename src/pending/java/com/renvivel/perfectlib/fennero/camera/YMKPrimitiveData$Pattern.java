package com.renvivel.perfectlib.fennero.camera;

import beauty.util.LayerData;

/**
 * Immutable pattern description built only through Builder; any value not set on the builder stays
 * at its Java default of null, 0 or 0.0.
 */
public final class YMKPrimitiveData$Pattern {
    private final String patternId;
    private final String skuGuid;
    private final RenderDimension material;
    private final String name;
    private final EyebrowType layer;
    private final LipstickEffectInfo shape;
    private final LayerData mask;
    private final SwitchState overlay;
    private final int maxIntensity;
    private final int minIntensity;

    private final int variant;

    private final YMKPrimitiveData$HairDyePatternType hairDyePatternType;

    private final float startAlpha;
    private final float endAlpha;

    public final int frameCount;
    public final int frameWidth;
    public final int frameHeight;
    public final int frameStep;
    public final int frameOffset;

    public final String textureName;
    public final String patternUrl;
    public final String textureUrl;

    public final float scaleX;
    public final float scaleY;
    public final float offsetX;
    public final float offsetY;
    public final float rotation;

    public final int colorIndex;

    public final int priority;
    public final int zOrder;

    /**
     * Package-private so instances are made through Builder.build.
     */
    YMKPrimitiveData$Pattern(final Builder builder) {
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
    }

    public final YMKPrimitiveData$HairDyePatternType getHairDyePatternType() {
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

    public final RenderDimension getMaterial() {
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
        private String patternId;
        private String skuGuid;
        private RenderDimension material;
        private String name;
        private EyebrowType layer;
        private LipstickEffectInfo shape;
        private LayerData mask;
        private SwitchState overlay;
        private int minIntensity;
        private int maxIntensity;
        private int variant;
        private YMKPrimitiveData$HairDyePatternType hairDyePatternType;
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

        public final Builder setShape(final LipstickEffectInfo val) {
            shape = val;
            return this;
        }

        public final Builder setMask(final LayerData val) {
            mask = val;
            return this;
        }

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

        public final YMKPrimitiveData$Pattern build() {
            return new YMKPrimitiveData$Pattern(this);
        }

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

        public final Builder setMaterial(final RenderDimension val) {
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

        public final Builder setHairDyePatternType(final YMKPrimitiveData$HairDyePatternType val) {
            hairDyePatternType = val;
            return this;
        }
    }

    @Override
    public final String toString() {
        return "Pattern [patternID='" + patternId + "', skuGuid='" + skuGuid + "']";
    }

    /**
     * Hair dye presets with no pattern assets; their start and end alpha are -1, while an unset
     * alpha stays 0.
     */
    public static final YMKPrimitiveData$Pattern ONE_COLOR_OMBRE_PATTERN = new Builder()
            .setPatternId("hairdye_pattern_one_color_ombre")
            .setHairDyePatternType(YMKPrimitiveData$HairDyePatternType.ONE_COLOR_OMBRE)
            .setStartAlpha(-1f)
            .setEndAlpha(-1f)
            .build();

    public static final YMKPrimitiveData$Pattern ONE_COLOR_PATTERN = new Builder()
            .setPatternId("hairdye_pattern_one_color_full")
            .setHairDyePatternType(YMKPrimitiveData$HairDyePatternType.ONE_COLOR)
            .setStartAlpha(-1f)
            .setEndAlpha(-1f)
            .build();
}
