/*
 * Bundles the hair-dye payload, one of the per-mode payloads LiveSettingCtrl keeps: a read-only
 * list of dye colours plus ombre, switch and pattern parameters. Each Color pairs a palette string
 * with a colour intensity and a shine intensity. The payload keeps every value as given, with no
 * range checks.
 */
package com.renvivel.perfectlib.fennero.camera;

import java.util.Collections;
import java.util.List;

/**
 * The hair-dye setting of the live face renderer: the dye colours (palette, colour and shine
 * intensity each), the ombre line offset and range, whether the colours are switched, and the
 * dye pattern type.
 */
public final class HairDyePayload {

    /**
     * A read-only view of the list given to the constructor. Passing null fails there with
     * NullPointerException, so pass an empty list when there are no colours.
     */
    private final List<Color> colors;
    /**
     * Ombre offset and range are plain floats with no clamping, so any value, negative or NaN
     * included, is kept as passed.
     */
    private final float ombreLineOffset;
    private final float ombreRange;
    private final boolean switchColor;
    private final YMKPrimitiveData.HairDyePatternType hairDyePatternType;

    public HairDyePayload(List<Color> colors, float ombreLineOffset, float ombreRange, boolean switchColor,
                          YMKPrimitiveData.HairDyePatternType hairDyePatternType) {
        this.colors = Collections.unmodifiableList(colors);
        this.ombreLineOffset = ombreLineOffset;
        this.ombreRange = ombreRange;
        this.switchColor = switchColor;
        this.hairDyePatternType = hairDyePatternType;
    }

    public List<Color> getColors() {
        return colors;
    }

    public float getOmbreLineOffset() {
        return ombreLineOffset;
    }

    public float getOmbreRange() {
        return ombreRange;
    }

    public boolean isSwitchColor() {
        return switchColor;
    }

    public YMKPrimitiveData.HairDyePatternType getHairDyePatternType() {
        return hairDyePatternType;
    }

    /** One dye colour. */
    public static final class Color {
        private final String palette;
        private final int colorIntensity;
        private final int shineIntensity;

        public Color(String palette, int colorIntensity, int shineIntensity) {
            this.palette = palette;
            this.colorIntensity = colorIntensity;
            this.shineIntensity = shineIntensity;
        }

        public String getPalette() {
            return palette;
        }

        public int getColorIntensity() {
            return colorIntensity;
        }

        public int getShineIntensity() {
            return shineIntensity;
        }
    }
}
