package com.renvivel.perfectlib;

import java.util.Collections;
import java.util.List;

/**
 * One hand try-on layer (a ring, bracelet or watch model) as the hand appliers pass it from the
 * SKU settings to the renderers, and as the effect ids carry it back.
 * A wrist layer (bracelet, watch) is drawn from its model path, object distance ratio and
 * ratio-adjustable flag (HandCam.applyWristAsync / PhotoHandAr.applyFingerFrame); a ring layer
 * from its model path, back and palm ratios, mirrored flag and finger. A layer of a SKU set
 * carries the set's id.
 */
public final class BitmapLayer implements VtoSetting.Parameter {

    public final PerfectEffect effect;
    /** The SKU's guid. */
    public final String productGuid;
    /** The SKU item's guid. */
    public final String skuGuid;
    /** The SKU set's id, or "" for a layer of a single SKU. */
    final String dalveTroGuid;
    /** Wrist layer: the model file path. */
    final String occluderInfo;
    /** Wrist layer: the object distance ratio. */
    final float settings;
    /** Wrist layer: whether the distance ratio may be adjusted to the wrist. */
    final boolean extraSettings;
    /** Ring layer: the model file path. */
    final String imagePath;
    /** Ring layer: the object distance ratio on the back of the hand. */
    final float offsetX;
    /** Ring layer: the object distance ratio on the palm side. */
    final float offsetY;
    /** Ring layer: mirrored. */
    final boolean angle;
    final RingPosition position;
    final List<Integer> intensities;
    final EffectConfig config;

    private BitmapLayer(final Builder builder) {
        effect = builder.effect;
        productGuid = builder.productGuid;
        skuGuid = builder.skuGuid;
        dalveTroGuid = builder.dalveTroGuid;
        occluderInfo = builder.modelPath;
        settings = builder.distanceRatio;
        extraSettings = builder.ratioAdjustable;
        imagePath = builder.filePath;
        offsetX = builder.backRatio;
        offsetY = builder.palmRatio;
        angle = builder.mirrored;
        position = builder.position;
        intensities = builder.intensities;
        config = builder.config;
    }

    static Builder builder(final PerfectEffect effect, final String productGuid, final String skuGuid) {
        return new Builder(effect, productGuid, skuGuid);
    }

    /** The same as {@link #builder}; the ring appliers start their layers with it. */
    static Builder create(final PerfectEffect effect, final String productGuid, final String skuGuid) {
        return builder(effect, productGuid, skuGuid);
    }

    static final class Builder {
        private final PerfectEffect effect;
        private final String productGuid;
        private final String skuGuid;
        private String dalveTroGuid = "";
        private String modelPath;
        private float distanceRatio;
        private boolean ratioAdjustable;
        private String filePath;
        private float backRatio;
        private float palmRatio;
        private boolean mirrored;
        private RingPosition position = RingPosition.RING_FINGER;
        private List<Integer> intensities = Collections.emptyList();
        private EffectConfig config;

        private Builder(final PerfectEffect effect, final String productGuid, final String skuGuid) {
            this.effect = effect;
            this.productGuid = productGuid;
            this.skuGuid = skuGuid;
        }

        Builder setDalveTroGuid(final String dalveTroGuid) {
            this.dalveTroGuid = dalveTroGuid;
            return this;
        }

        /** Wrist layer: the pattern's model file. */
        Builder setModelPath(final String modelPath) {
            this.modelPath = modelPath;
            return this;
        }

        Builder setDistanceRatio(final float distanceRatio) {
            this.distanceRatio = distanceRatio;
            return this;
        }

        Builder setObjectDistanceRatio(final float distanceRatio) {
            return setDistanceRatio(distanceRatio);
        }

        /** Wrist layer: whether the distance ratio adjusts to the wrist (the pattern's placement). */
        Builder setPlacement(final boolean ratioAdjustable) {
            this.ratioAdjustable = ratioAdjustable;
            return this;
        }

        Builder withFilePath(final String filePath) {
            this.filePath = filePath;
            return this;
        }

        Builder withBackRatio(final float backRatio) {
            this.backRatio = backRatio;
            return this;
        }

        Builder setObjectDistanceRatioBack(final float backRatio) {
            return withBackRatio(backRatio);
        }

        Builder withPalmRatio(final float palmRatio) {
            this.palmRatio = palmRatio;
            return this;
        }

        Builder setObjectDistanceRatioPalm(final float palmRatio) {
            return withPalmRatio(palmRatio);
        }

        Builder withIntensities(final List<Integer> intensities) {
            this.intensities = intensities;
            return this;
        }

        Builder withPosition(final RingPosition position) {
            this.position = position;
            return this;
        }

        Builder setRingPosition(final RingPosition position) {
            return withPosition(position);
        }

        BitmapLayer build() {
            return new BitmapLayer(this);
        }
    }
}
