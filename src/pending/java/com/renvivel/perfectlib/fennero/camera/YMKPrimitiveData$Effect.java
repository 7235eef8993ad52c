package com.renvivel.perfectlib.fennero.camera;

import beauty.util.ColorEffect;

import com.renvivel.perfectlib.ymk.model.BeautyMode;

import java.util.List;

/**
 * A wrapper class for a YMK effect.
 */
public final class YMKPrimitiveData$Effect {

    /**
     * Immutable wrapper; the colors list is stored by reference, not copied.
     */
    private final String effectId;
    
    private final BeautyMode beautyMode;

    private final ColorEffect.ColorInfo colorInfo;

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

    public YMKPrimitiveData$Effect(final String effectId,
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
        return colorInfo.getColorValue();
    }
    public final String getColorLabel() {
        return colorInfo.getColorLabel();
    }

    public final String getExternalPatternGuid() {
        return externalPatternGuid;
    }

    public final int getColorIndex() {
        return colorInfo.getColorIndex();
    }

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

        public final String label;

        Position(final String label) {
            this.label = label;
        }
    }
}
